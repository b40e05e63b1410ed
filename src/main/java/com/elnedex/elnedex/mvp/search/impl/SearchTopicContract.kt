/*
 * Defines topic search, where the presenter holds the search text through a getter and setter,
 * runs the search with an optional loading display, and follows or unfollows topics by id.
 */
package com.elnedex.elnedex.mvp.search.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean

interface SearchTopicContract {

    interface View : BaseContract.BaseView {

        fun  onSearchSuc(start:Int,list: ArrayList<SearchTopicBean>?)

        fun onSearchError(start: Int, errorMsg: String)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getContent(): String

        fun setContent(content: String)

        fun  doSearchTopic(isUseLoading:Boolean)

        /**
         * 关注topic
         */
        fun follow(topicId:String)

        /**
         * 取消关注topic
         */
        fun unFollow(topicId:String)

    }
}
