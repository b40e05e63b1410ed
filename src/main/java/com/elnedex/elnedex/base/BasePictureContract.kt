/*
 * Connects a paged picture list screen with its presenter. The presenter loads the first page or
 * the next one and answers through onNewListResult or onAddListResult for data, or through the
 * empty and next-page error callbacks. It also downloads and deletes pictures.
 */
package com.elnedex.elnedex.base

import android.app.Activity
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

interface BasePictureContract {
    interface View : BaseContract.BaseView {
        /**
         * noMore tells the screen to stop requesting further pages.
         */
        fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean)

        fun onAddListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean)

        fun onListResultEmptyError()

        fun onListResultNextError()

    }


    interface Presenter<in T> : BaseContract.BasePresenter<T> {

        /**
         * Returns the offset of the page most recently requested.
         */
        fun getStart(): Int
        fun getNextPictureList()
        fun getFirstPictureList(showLoading: Boolean = true)
        fun startDownload(activity: Activity, urlList: ArrayList<String>)
        fun deletePicture(id: String)

    }
}
