/*
 * Extends the shared picture contract; its presenter adds init, which takes a nullable blogger id.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BasePictureContract

interface InsPictureBrandContract {

    interface View : BasePictureContract.View

    interface Presenter<T> : BasePictureContract.Presenter<T> {
        fun init(bloggerId: String?)
    }
}
