/*
 * The presenter's getCategoryData pairs with the view's onGetCategorySuccess, which receives
 * categories as plain strings.
 */
package com.elnedex.elnedex.mvp.login.impl

import com.elnedex.elnedex.base.BaseContract

interface SettingCategoryContract {
    interface View : BaseContract.BaseView {
        fun onGetCategorySuccess(list: ArrayList<String>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getCategoryData()
    }
}
