/*
 * Contract for a paged SearchTopicBean list. The presenter fetches the first page, with or without
 * a loading indicator, or more pages. The view receives fresh or appended lists flagged by
 * notMore, empty and next-page errors, and a total count.
 */
package com.elnedex.elnedex.mvp.follow.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import java.util.ArrayList

class FollowMainTopicContract {
    interface View : BaseContract.BaseView {
        fun onNewListResult(list: ArrayList<SearchTopicBean>?, notMore: Boolean)
        fun onAddListResult(list: ArrayList<SearchTopicBean>?, notMore: Boolean)
        fun onListResultEmptyError()
        fun onListResultNextError()
        fun onNumSuc(total: Int)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getFirstPageList(isShowLoading: Boolean)
        fun getMorePageList()
    }
}
