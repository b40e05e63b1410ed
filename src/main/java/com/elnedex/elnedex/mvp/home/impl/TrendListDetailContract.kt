/*
 * Follows the same paging pattern as the history list, but for trend articles: first-page and
 * next-page loads map to replacing or appending results, with separate empty and next-page errors.
 */
package com.elnedex.elnedex.mvp.home.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean

interface TrendListDetailContract {

    interface View : BaseContract.BaseView {
        fun onNewListResult(data: List<TrendArticleBean>?, notMore: Boolean)
        fun onAddListResult(data: List<TrendArticleBean>?, notMore: Boolean)
        fun onListResultEmptyError()   //首次加载为空
        fun onListResultNextError()  //加载更多失败
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun loadNextPageList()
        fun loadFirstPageList()
    }
}
