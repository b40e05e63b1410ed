/*
 * Extends the picture contract for a paged detail view: the presenter is configured from an image
 * config, fetches pages by position, and the view learns each finish with the current and old
 * indices.
 */
package com.elnedex.elnedex.mvp.home.impl

import com.elnedex.elnedex.base.BasePictureContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.mvp.picture.model.RequestPictureParams

interface TopDetailContract {

    interface View : BasePictureContract.View {
        /**
         * requestParam and moreData default to null, so a failed load can be reported with only
         * the indices and the flag.
         */
        fun onGetPictureListFinish(current: Int,
                                   old: Int,
                                   isSuccess: Boolean,
                                   requestParam: RequestPictureParams? = null,
                                   moreData: ArrayList<BasePictureBean>? = null)

        fun enterBrandDetail(brand: String)
    }

    interface Presenter<T> : BasePictureContract.Presenter<T> {
        fun getNextPagePictureList(position: Int)
        fun initPictureParams(imgConfig: NewTopPictureBean.ImgConfig?)
        fun getDataList(position: Int): ArrayList<BasePictureBean>?
        fun checkBrandInfo(brand: String?)
    }
}
