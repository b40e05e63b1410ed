/*
 * Defines the view and presenter pair for a folder's member list. The presenter is set up with an
 * id, loads the members, and toggles a member's add status.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritesMembersBean

import java.util.ArrayList

interface FavoritesMembersContract{
    interface View:BaseContract.BaseView{
        fun onGetMembersSuccess(list:ArrayList<FavoritesMembersBean>?)
        fun onChangeStatusSuccess(it:FavoritesMembersBean)
        fun onChangeStatusFailed(it:FavoritesMembersBean)
    }
    interface Presenter<T>:BaseContract.BasePresenter<T>{
        fun init(id:String)
        fun getMemberList()
        /**
         * The result comes back as onChangeStatusSuccess or onChangeStatusFailed, carrying the
         * same bean so the view can update that row.
         */
        fun changeAddStatus(it:FavoritesMembersBean)
    }

}
