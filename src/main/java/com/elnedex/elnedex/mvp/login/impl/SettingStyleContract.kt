/*
 * The presenter's getStyleData pairs with the view's onGetStyleSuccess, which receives styles as
 * plain strings.
 */
package com.elnedex.elnedex.mvp.login.impl

import com.elnedex.elnedex.base.BaseContract

interface SettingStyleContract {
    interface View : BaseContract.BaseView {
        fun onGetStyleSuccess(list: ArrayList<String>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getStyleData()
    }
}
