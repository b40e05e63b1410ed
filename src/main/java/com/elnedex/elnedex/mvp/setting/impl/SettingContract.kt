/*
 * Sets what the settings screen and its presenter exchange: the presenter looks up the bound
 * blogger, logs out, reads or clears the cache size and checks for a newer version, and it answers
 * through the View callbacks. getBindBloggerStatus returns the result of the last blogger lookup.
 */
package com.elnedex.elnedex.mvp.setting.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.VersionCheckBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean

interface SettingContract {
    interface View : BaseContract.BaseView {
        fun onGetBindBloggerSuccess(value: InsBloggerBean?)

        fun startInsPage()

        fun onLogoutSuccess()

        fun setCacheSize(size: String)

        fun showUpdateVersion(value: VersionCheckBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getBindInsBloggerInfo(needOpenPage: Boolean = false)
        fun getBindBloggerStatus(): Int

        fun logout()

        fun clearCache()

        fun getCacheSize()

        fun checkVersion()
    }
}
