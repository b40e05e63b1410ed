/*
 * The presenter saves a map of string keys to values, and the view hears only of success.
 */
package com.elnedex.elnedex.mvp.login.impl

import com.elnedex.elnedex.base.BaseContract

interface UserLikeSettingContract {
    interface View : BaseContract.BaseView {
        fun onSaveSuccess()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun saveSettingInfo(mDataMap: Map<String, Any>)
    }
}
