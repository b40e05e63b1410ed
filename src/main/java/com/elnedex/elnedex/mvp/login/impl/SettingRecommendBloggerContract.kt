/*
 * Declares a paged list of recommended bloggers, where the presenter loads a first page and then
 * more, follows all, or toggles one.
 */
package com.elnedex.elnedex.mvp.login.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean

interface SettingRecommendBloggerContract {
    interface View : BaseContract.BaseView {
        /**
         * Replaces the list with a first page, and the noMore flag marks whether loading stops.
         */
        fun onNewListResult(list: ArrayList<InsBloggerBean>, noMore: Boolean)

        fun onListResultEmptyError()

        /**
         * Reports a failed later-page load, kept apart from onListResultEmptyError.
         */
        fun onListResultNextError()

        fun onAddListResult(list: ArrayList<InsBloggerBean>, noMore: Boolean)

        fun onFollowAllSuccess()

        /**
         * Receives the blogger whose follow status was changed.
         */
        fun onFollowChangeSuccess(it: InsBloggerBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun loadFirstRecommendBlogger()

        fun loadNextRecommendBlogger()

        fun followAllRecommendBlogger()

        fun changeFollowStatus(it: InsBloggerBean)
    }
}
