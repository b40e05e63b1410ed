/*
 * The presenter's getGenderData pairs with onGetGenderSuccess, whose entries use HomeConfigBean's
 * nested CommonParaDTO type rather than plain strings.
 */
package com.elnedex.elnedex.mvp.login.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean

interface SettingGenderContract {
    interface View : BaseContract.BaseView {
        fun onGetGenderSuccess(list: ArrayList<HomeConfigBean.CommonParaDTO>)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getGenderData()
    }
}
