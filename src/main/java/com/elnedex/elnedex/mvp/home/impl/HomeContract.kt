/*
 * Connects the home screen to its presenter, which checks the version, fetches user info, decides
 * whether settings should show and logs page events, while the view opens the matching pages.
 */
package com.elnedex.elnedex.mvp.home.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.VersionCheckBean

interface HomeContract {

    interface View : BaseContract.BaseView {
        //显示更新弹窗
        fun showUpdateVersion(result: VersionCheckBean)
        //显示入账设置页面
        fun showSettingPage()
        //显示推荐博主页面
        fun showRecommendBloggerPage()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun checkVersion()
        fun getUserInfo()
        fun checkIsShowSetting()
        fun sendEventLog(targetPage: String)
    }
}
