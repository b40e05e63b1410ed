/*
 * Reuses the shared picture view and presenter contracts without adding any members.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BasePictureContract

interface InsPictureHotContract {

    interface View : BasePictureContract.View

    interface Presenter<T> : BasePictureContract.Presenter<T>
}
