/*
 * Declares the login screen's view and presenter: the presenter requests codes and logs in, and
 * the view opens one of four destinations.
 */
package com.elnedex.elnedex.mvp.login.impl

import com.elnedex.elnedex.base.BaseContract

interface LoginContract {

    interface View : BaseContract.BaseView {

        fun showSettingPage()

        fun showRecommendBloggerPage()

        fun startHomeActivity()

        /**
         * Receives a permission value along with the phone number.
         */
        fun startNoPermissionActivity(permission: Int, phoneNumber: String)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun doLogin(phoneNumber: String, code: String)

        fun getMessageCode(phoneNumber: String)

        fun sendBigDataForInstall()
    }
}
