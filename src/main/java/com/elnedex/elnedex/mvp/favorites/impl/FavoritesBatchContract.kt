/*
 * Defines the view and presenter pair for bulk actions on a list of pictures. The presenter is set
 * up with an id and a type, loads the list page by page, and can take a BatchFavoriteModel. It
 * deletes or downloads the selected items, and the view hears back through onDeleteSuccess or
 * onStartDownload. getId, getType and getFavoritesId expose the values it holds.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

import java.util.ArrayList

interface FavoritesBatchContract {
    interface View : BaseContract.BaseView {
        fun onAddListResult(data: ArrayList<BasePictureBean>?, hasNotMore: Boolean)
        fun onListResultEmptyError()
        fun onListResultNextError()
        fun onNewListResult(data: ArrayList<BasePictureBean>?, hasNotMore: Boolean)
        fun onDeleteSuccess()
        fun onStartDownload()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun init(id: String, type: String)
        fun loadFirstPageList()
        fun loadNextPageList()
        fun setmModel(model:BatchFavoriteModel)
        fun getId(): String
        fun getType(): String
        fun getFavoritesId(): String
        /**
         * isSelectedAll is an Int, not a Boolean.
         */
        fun deletePictures(isSelectedAll: Int, data: List<BasePictureBean>, type: Int)
        /**
         * Takes the same selection arguments as deletePictures, but without a type. The view is
         * told through onStartDownload.
         */
        fun startDownload(isSelectedAll: Int, data: List<BasePictureBean>)
    }
}
