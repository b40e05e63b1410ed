/*
 * Defines the view and presenter pair for reordering favorites folders. The presenter loads the
 * folders, then posts the new order, which ends in onUpdateSuccess.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean

import java.util.ArrayList

interface FavoritesSortContract{
    interface View:BaseContract.BaseView{
        fun onGetFavoritesSuccess(list:ArrayList<PictureFavoritesBean>)
        fun onUpdateSuccess()
    }
    interface Presenter<T>:BaseContract.BasePresenter<T>{
        fun getCustomSortFavorites()
        fun postUpdateSort(data: List<PictureFavoritesBean>)
    }
}
