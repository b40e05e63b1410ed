/*
 * Extends the shared picture contract: its presenter takes brand, time, type and season strings
 * and returns a download id.
 */
package com.elnedex.elnedex.mvp.brand.impl

import com.elnedex.elnedex.base.BasePictureContract

interface BrandDateDetailContract {
    interface Presenter<T> : BasePictureContract.Presenter<T>{
        fun initParams(brand: String, sourceTime: String, type: String, season: String)
        fun getDownloadId(): String
    }
    interface View : BasePictureContract.View
}
