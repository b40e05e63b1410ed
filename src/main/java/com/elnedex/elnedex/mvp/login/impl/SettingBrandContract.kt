/*
 * Declares a view and presenter for brand data, where the presenter's getBrandHotOrderList pairs
 * with onGetBrandSuccess, which receives HotBrandBean entries.
 */
package com.elnedex.elnedex.mvp.login.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean

interface SettingBrandContract {
    interface View : BaseContract.BaseView {
        fun onGetBrandSuccess(mData: ArrayList<HotBrandBean>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getBrandHotOrderList()
    }
}
