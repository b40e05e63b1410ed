/*
 * Defines the view and presenter pair for creating a favorites folder. The presenter is set up
 * from an Intent, saves a name with an optional memo or takes batch parameters, and the view gets
 * the resulting id back on save or move.
 */
package com.elnedex.elnedex.mvp.favorites.impl

import android.content.Intent

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel

interface CreateFavoritesContract {
    interface View : BaseContract.BaseView {
        fun onSaveSuccess(id:String)
        fun onMoveSuccess(id:String)
    }
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun init(intent: Intent)
        fun getType():Int
        /**
         * memo defaults to null, so callers can pass only name as a named argument.
         */
        fun saveFavoritesInfo(memo: String? = null, name: String)
        fun brandFavoritePicture(memo:String?, name:String)
        fun initBatchParams(eventBean:BatchFavoriteModel)
    }
}
