/*
 * Declares a parameterless presenter request and a view callback that receives a nullable list of
 * category strings.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BaseContract

interface InsBloggerFindContract {

    interface View : BaseContract.BaseView {
        fun onGetCategorySuccess(mCategoryList: List<String>?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCategoryList()
    }
}
