/*
 * Contract for a paged SearchTopicBean list that can also follow or unfollow a topic by its id.
 * The view receives replaced or appended lists with a notMore flag, empty or next-page errors, and
 * a total count.
 */
package com.elnedex.elnedex.mvp.follow.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import java.util.ArrayList

class FollowTopicContract {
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
        fun followTopic(topicId: String)
        fun unFollowTopic(topicId: String)
    }
}
