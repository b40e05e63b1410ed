/*
 * Declares a view and presenter for a trial-account request, where the presenter takes four text
 * fields and the view then enters home.
 */
package com.elnedex.elnedex.mvp.login.impl

import com.elnedex.elnedex.base.BaseContract

interface RequestUseAccountContract {
    interface View : BaseContract.BaseView {
        fun enterHomeActivity()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun createTryOut(phone: String, name: String, company: String, contactPhone: String)
    }
}
