/*
 * Declares a blogger list contract whose presenter loads data by a title string in one call and
 * has no next-page method, yet whose view still has new and appended list callbacks with isEnd
 * flags and two error callbacks.
 */
package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean

interface InsFindBloggerDetailContract {
    interface View : BaseContract.BaseView {
        fun onListResultEmptyError()
        fun onListResultNextError()
        fun onAddListResult(list: ArrayList<InsBloggerBean>?, isEnd: Boolean)
        fun onNewListResult(list: ArrayList<InsBloggerBean>?, isEnd: Boolean)
        fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getRecommendBloggerDataList(title: String)
        fun changeFollowStatus(insBloggerBean: InsBloggerBean)
    }
}
