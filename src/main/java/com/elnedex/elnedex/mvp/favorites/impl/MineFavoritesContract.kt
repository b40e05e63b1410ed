/*
 * Pairs a view and presenter for a favorites list: the presenter loads, re-sorts or deletes
 * entries, and the view gets the list, a delete confirmation, or an empty/error notice.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean

interface MineFavoritesContract {
    interface View : BaseContract.BaseView {
        fun onGetFavoritesSuccess(
            list: ArrayList<PictureFavoritesBean>?
        )

        fun onDeleteSuccess()

        fun onGetFavoritesErrorEmpty(errorDesc: String? = null)

    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun deleteFavorites(
            id: String
        )

        fun changeSort(sort: Int)

        fun getMyFavorites(isShowLoading: Boolean = true)
    }
}
