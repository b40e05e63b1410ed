/*
 * Declares view and presenter types that add no members to the base contract.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BaseContract

interface InsBrandBloggerTagContact {

    interface View : BaseContract.BaseView

    interface Presenter<T> : BaseContract.BasePresenter<T>
}
