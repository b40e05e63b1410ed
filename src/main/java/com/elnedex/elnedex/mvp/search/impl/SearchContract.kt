/*
 * Defines the search entry screen: the presenter watches the input field, loads hot words and
 * history, saves history tags and distributes keywords, while the view shows one of five result
 * pages, hot words, history, keyword lists, or the empty-input and empty-history states.
 */
package com.elnedex.elnedex.mvp.search.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.search.model.HotSearchWordBean
import com.elnedex.elnedex.widget.CloseEditText

interface SearchContract {

    interface View : BaseContract.BaseView {

        fun showTopicPage()

        fun showBrandPage()

        fun showInsPage()

        fun showBloggerPage()

        fun showPublishMeetingPage()

        fun onGetHotWordSuccess(list: ArrayList<HotSearchWordBean>)

        fun onGetHistorySuccess(list: ArrayList<String>)

        fun onKeywordsResult(list: ArrayList<String>)

        fun onInputEmpty()

        fun onGetHistoryErrorOrEmpty()

    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {

        fun initSearchView(etSearch: CloseEditText)

        fun getHistoryWord()

        fun searchDistribute(keyWords: String)

        fun getHotSearchWord()

        fun saveHistory(mTagList: ArrayList<String>)

    }
}
