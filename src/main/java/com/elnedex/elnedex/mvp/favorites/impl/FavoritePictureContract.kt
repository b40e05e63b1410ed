/*
 * Defines the view and presenter pair for adding a picture to a favorites folder. The presenter is
 * set up from an Intent and adds to a chosen folder. The view gets the folder list, a cover image,
 * the new folder's name and id, and a signal to close.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import android.content.Intent

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean

import java.util.ArrayList

interface FavoritePictureContract{
    interface View:BaseContract.BaseView{
        fun onGetFavoritesSuccess(list:ArrayList<PictureFavoritesBean>?)
        fun onAddSuccess(name:String,id:String)
        /**
         * errorDesc defaults to null.
         */
        fun onGetFavoritesErrorEmpty(errorDesc:String?=null)
        fun setCoverImage(url:String?)
        fun finishActivity()

    }
    interface Presenter<T>:BaseContract.BasePresenter<T>{
        fun init(intent: Intent)
        fun favoritePicture(bean:PictureFavoritesBean)
    }
}
