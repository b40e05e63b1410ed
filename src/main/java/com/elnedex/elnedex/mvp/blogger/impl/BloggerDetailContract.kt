package com.elnedex.elnedex.mvp.blogger.impl

import android.content.Intent

import com.elnedex.elnedex.base.BasePictureContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean

/**
 * Description:觅力记博主详情
 */
class BloggerDetailContract {

    /**
     * View
     */
    interface View : BasePictureContract.View {

    }

    /**
     * Presenter
     */
    interface Presenter<in T> : BasePictureContract.Presenter<T> {

        /**
         * 初始化界面数据
         */
        fun initData(intent: Intent?)

        /**界面作者详情数据*/

        fun getBloggerInfo():InsBloggerBean?

    }
}
