/*
 * Pairs a picture view with a presenter that takes brand, time, type and season filters and
 * returns a download id.
 */
package com.elnedex.elnedex.mvp.market.impl

import com.elnedex.elnedex.base.BasePictureContract

interface MarketDateDetailContract {
    interface View : BasePictureContract.View
    interface Presenter<T> : BasePictureContract.Presenter<T> {
        fun getDownloadId(): String
        fun initParams(brand: String?, sourceTime: String?, type: String, season: String?)
    }
}
