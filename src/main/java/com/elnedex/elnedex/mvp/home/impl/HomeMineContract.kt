/*
 * The presenter loads user and team info, and the view ends the refresh, rebinds user data and
 * shows the account state.
 */
package com.elnedex.elnedex.mvp.home.impl

import com.elnedex.elnedex.base.BaseContract

interface HomeMineContract {

    interface View : BaseContract.BaseView {
        fun finishRefresh()
        fun bindUserInfo()
        fun bindAccountView(isTry: Boolean, dayCount: Int?, day: String?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getUserInfo()
        fun getTeamInfo()
    }
}
