/*
 * Defines the view and presenter pair for editing a favorites folder. The presenter is set up from
 * an Intent and fills the form through initEditValue. It saves, deletes or fetches the folder.
 * Each of these operations reports back to the view through a matching success callback, and
 * deletion also has an error callback.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import android.content.Intent

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean

interface EditFavoritesContract{
    interface View:BaseContract.BaseView{
        fun initEditValue(mName:String?,mDes:String?)
        fun onSaveSuccess()
        fun onDeleteSuccess()
        fun onDeleteError(errorDesc:String?)
        fun onRefreshFavoritesInfo(e:PictureFavoritesBean?)
        fun onGetFavoritesInfoSuccess(e:PictureFavoritesBean?)
    }
    interface Presenter<T>:BaseContract.BasePresenter<T>{
        fun init(intent: Intent)
        fun getType():Int
        fun saveFavoritesInfo(memo: String? = null, name: String)
        fun deleteFavorites()
        /**
         * isRefresh is nullable and defaults to false. The view has two separate callbacks for the
         * result: onRefreshFavoritesInfo and onGetFavoritesInfoSuccess.
         */
        fun getFavoritesInfo(isRefresh:Boolean? = false)
    }

}
