/*
 * Declares a paged recommended-blogger contract whose view callbacks match the tag contract's, but
 * whose presenter has no init step before paging and follow changes.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean

interface InsFindBloggerContact {
    interface View : BaseContract.BaseView {
        fun onListResultEmptyError()
        fun onListResultNextError()
        fun onAddListResult(list: ArrayList<InsBloggerBean>?, isEnd: Boolean)
        fun onNewListResult(list: ArrayList<InsBloggerBean>?, isEnd: Boolean)
        fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * isLoading defaults to true when a caller omits it.
         */
        fun getFirstPageRecommendBlogger(isLoading: Boolean = true)
        fun getNextPageRecommendBlogger()
        fun changeFollowStatus(insBloggerBean: InsBloggerBean)
    }
}
