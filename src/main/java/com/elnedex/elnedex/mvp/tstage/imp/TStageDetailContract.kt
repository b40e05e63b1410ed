/*
 * Adds to the picture contract a presenter that takes six nullable parameters and returns a
 * download id string.
 */
package com.elnedex.elnedex.mvp.tstage.imp

import com.elnedex.elnedex.base.BasePictureContract

interface TStageDetailContract {
    interface View : BasePictureContract.View

    interface Presenter<T> : BasePictureContract.Presenter<T> {
        fun getDownloadId(): String
        /**
         * Only isHot has a default, so omitting it needs named arguments.
         */
        fun initParams(
            brand: String?,
            city: String?,
            season: String?,
            isHot: Boolean? = null,
            type: String?,
            showId: String?
        )
    }
}
