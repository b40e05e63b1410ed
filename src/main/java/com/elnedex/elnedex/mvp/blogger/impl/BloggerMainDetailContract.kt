/*
 * Pairs view callbacks with presenter operations for a blogger's main detail page: the presenter
 * reads the blogger from an Intent, fetches details, toggles follow state and loads recommended
 * bloggers, answering through bindView, onFollowChangeSuccess and onGetRecommendBloggerSuccess,
 * which carries back the requested isShow flag.
 */
package com.elnedex.elnedex.mvp.blogger.impl

import android.content.Intent

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean

import java.util.ArrayList

/**
 * Description:觅力记博主详情
 */
class BloggerMainDetailContract {

    /**
     * View
     */
    interface View : BaseContract.BaseView {

        fun bindView(insBloggerBean: InsBloggerBean?)

        fun onFollowChangeSuccess(it: InsBloggerBean?)

        fun onGetRecommendBloggerSuccess(list: ArrayList<InsBloggerBean>?,isShow:Boolean)

    }

    /**
     * Presenter
     */
    interface Presenter<in T> : BaseContract.BasePresenter<T> {
        fun initData(intent: Intent?)

        /**界面作者详情数据*/

        fun getBloggerInfo():InsBloggerBean?

        fun getBloggerDetail()


        /**改变关注状态*/
        fun changeFollow()

        fun changeFollowStatus(it: InsBloggerBean)

        fun getRecommendBlogger(isShow: Boolean)

    }
}
