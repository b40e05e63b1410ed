/*
 * Declares the nickname editor's view callbacks and its presenter action, which
 * EditNickNamePresenter implements.
 */
package com.elnedex.elnedex.mvp.mine.impl

import com.elnedex.elnedex.base.BaseContract

interface EditNickNameContract {
    interface View : BaseContract.BaseView {
        fun onFinish()
        fun bindView()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun updateUserInfo(name: String)
    }
}
