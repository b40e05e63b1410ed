/*
 * The presenter queries binding info and follow counts, and the view exposes hooks to start
 * binding or show a guide.
 */
package com.elnedex.elnedex.mvp.home.impl

import com.elnedex.elnedex.base.BaseContract

interface HomeFollowContract {
    interface View : BaseContract.BaseView {
        fun startBindIns()
        fun showGuide()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getBindInsInfo()
        fun getAllFollowCount()
    }
}
