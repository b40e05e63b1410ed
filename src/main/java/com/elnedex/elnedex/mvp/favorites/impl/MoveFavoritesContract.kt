/*
 * Same shape as MoveAllFavoritesContract, but init needs a non-null id, and members arrive as an
 * ArrayList of FavoritesMembersBean rather than team member results.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritesMembersBean

interface MoveFavoritesContract {
    interface View : BaseContract.BaseView {
        fun onGetMembersSuccess(list: java.util.ArrayList<FavoritesMembersBean>)
        fun onChangeManagerSuccess()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun init(id: String)

        fun getFavoritesMembers()
        fun moveFavoritesManager(
            it: FavoritesMembersBean
        )
    }
}
