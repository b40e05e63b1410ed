/*
 * The presenter loads article type titles and passes them, possibly null, to the view with a
 * notMore flag.
 */
package com.elnedex.elnedex.mvp.home.impl

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.ArticleTypeBean

interface TrendListContract {

    interface View : BaseContract.BaseView {
        fun onTitleListResult(list: List<ArticleTypeBean>?, notMore: Boolean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun loadTitleList()
    }
}
