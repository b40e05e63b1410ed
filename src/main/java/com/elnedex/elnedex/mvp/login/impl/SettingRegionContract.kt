/*
 * The presenter's getRegionData pairs with the view's onGetRegionSuccess, which receives regions
 * as plain strings.
 */
package com.elnedex.elnedex.mvp.login.impl

import com.elnedex.elnedex.base.BaseContract

interface SettingRegionContract {
    interface View : BaseContract.BaseView {
        fun onGetRegionSuccess(list: ArrayList<String>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getRegionData()
    }
}
