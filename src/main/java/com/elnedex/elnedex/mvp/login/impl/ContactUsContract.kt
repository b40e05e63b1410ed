/*
 * Pairs a view that shows a phone number with a presenter that starts it through init.
 */
package com.elnedex.elnedex.mvp.login.impl

import com.elnedex.elnedex.base.BaseContract

interface ContactUsContract {

    interface View : BaseContract.BaseView {

        /**
         * Receives two strings: the number itself and a separate display form.
         */
        fun setPhoneText(phoneNumber: String, showNumber: String)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun init()
    }
}
