/*
 * Defines paged search for published pictures: the presenter takes a word and loads the first or
 * next page, and the view receives new or appended lists with a no-more flag, plus next-page and
 * empty errors.
 */
package com.elnedex.elnedex.mvp.search.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

interface SearchPublishTypeContract {

    interface View : BaseContract.BaseView {



        fun onNewListResult(list: ArrayList<BasePictureBean>?, hasNotMore: Boolean)

        fun onAddListResult(list: ArrayList<BasePictureBean>?, hasNotMore: Boolean)

        fun onListResultNextError()

        fun onListResultEmptyError()
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun getNextPageList()

        fun getFirstPageList()

        fun initWord(word: String)

    }
}
