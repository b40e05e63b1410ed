/*
 * Defines the view and presenter pair for adding a batch of pictures to a favorites folder. The
 * presenter is set up from a BatchFavoriteModel, which it returns through getEventModel. It loads
 * pictures page by page, with separate callbacks for the first page, later pages and their errors.
 * It also fetches folders and adds pictures to a chosen one, ending with finishActivity.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

import java.util.ArrayList

interface FavoriteBatchPictureContract {
    interface View : BaseContract.BaseView {
        fun onGetFavoritesSuccess(list: ArrayList<PictureFavoritesBean>?)
        fun onAddSuccess(name: String, id: String)
        /**
         * errorDesc defaults to null, so the view can be told the list is empty without a message.
         */
        fun onGetFavoritesErrorEmpty(errorDesc: String? = null)
        fun onListResultEmptyError()
        fun onListResultNextError()
        fun onAddListResult(data: List<BasePictureBean>?, hasNotMore: Boolean)
        fun onNewListResult(data: List<BasePictureBean>?, hasNotMore: Boolean)
        fun finishActivity()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun init(bean:BatchFavoriteModel)
        fun favoritePicture(bean: PictureFavoritesBean)
        fun getEventModel():BatchFavoriteModel?
        fun loadNextFavoritePictures()
        //收藏品牌推荐结果
        fun brandFavoritePicture(bean:PictureFavoritesBean)
    }
}
