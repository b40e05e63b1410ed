package com.elnedex.elnedex.mvp.ins.impl

import com.elnedex.elnedex.base.BaseContract

interface InsTopicDetailContract {

    interface View : BaseContract.BaseView {
        fun resetSub(isSub: Boolean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * Every presenter method here takes the topicId of the screen.
         */
        fun getInsDetail(topicId: String)

        fun follow(topicId: String)

        fun unFollow(topicId: String)

        fun addRecentTopic(topicId: String)
    }
}
