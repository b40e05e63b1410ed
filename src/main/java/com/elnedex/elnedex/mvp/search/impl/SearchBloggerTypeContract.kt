/*
 * Defines paged blogger search: the presenter takes a word, loads the first or next page and
 * toggles follows, while the view gets new or appended lists with a no-more flag, next-page and
 * empty errors, and changed follow entries.
 */
package com.elnedex.elnedex.mvp.search.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean

interface SearchBloggerTypeContract {

    interface View : BaseContract.BaseView {

        fun onNewListResult(list: ArrayList<InsBloggerBean>?, hasNotMore: Boolean)

        fun onAddListResult(list: ArrayList<InsBloggerBean>?, hasNotMore: Boolean)

        fun onListResultNextError()

        fun onListResultEmptyError()

        fun onFollowChangeSuccess(bean: InsBloggerBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getNextPageBloggers()

        fun getFirstPageBloggers()

        fun initWord(word: String)

        fun changeFollow(it: InsBloggerBean)

    }
}
