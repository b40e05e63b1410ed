/*
 * The presenter is set up from an Intent, and the view builds its layout from a non-null article
 * or receives a detail result that may be null.
 */
package com.elnedex.elnedex.mvp.home.impl

import android.content.Intent

import com.elnedex.elnedex.base.BaseContract
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean

interface TrendDetailContract {
    interface View : BaseContract.BaseView {
        fun onTrendDetailResult(trendArticleBean: TrendArticleBean?)
        fun initView(trendArticleBean: TrendArticleBean)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun init(intent: Intent?)
    }
}
