/*
 * Declares the splash screen's MVP pair: the view is told when startup network loading ends, and
 * the presenter starts the install report and each startup request.
 */
package com.elnedex.elnedex.mvp.splash.impl

import com.elnedex.elnedex.base.BaseContract

interface SplashContract {
    interface View : BaseContract.BaseView {
        // 网络请求结束
        fun onNetLoadEnd()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        // 发送大数据
        fun sendBigDataForInstall()

        // 初始化水印背景图
        fun initPictureWatermark()

        // 初始化分类数据
        fun initCategoryList()

        // 获取首页配置
        fun initHomeConfig()
    }
}
