/*
 * Defines the view and presenter pair for one favorites folder's detail screen. The presenter is
 * set up from an Intent, fetches folder info for bindView, and removes pictures. The view gets the
 * picture total and a success signal.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import android.content.Intent

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritesDetailMembersModel

import java.util.ArrayList

interface FavoritesDetailContract{
    interface View:BaseContract.BaseView{
        fun setPictureTotal(total:Int)
        /**
         * manager and memberList default to null, so name and memo alone are enough to bind the
         * view.
         */
        fun bindView(
            name: String,
            memo: String,
            manager: Boolean? = null,
            memberList: ArrayList<FavoritesDetailMembersModel>? = null
        )

        fun doPictureSuccess()
    }
    interface Presenter<T>:BaseContract.BasePresenter<T>{
        fun init(intent: Intent)
        fun getId():String
        fun getFavoritesInfo()
        /**
         * The pictures to remove are passed as one String, not as a list.
         */
        fun deletePictureInFavorites(bloggerList:String)
    }

}
