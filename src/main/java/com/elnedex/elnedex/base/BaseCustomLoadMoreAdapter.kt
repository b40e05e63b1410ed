package com.elnedex.elnedex.base

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.elnedex.elnedex.R

/**
 * List adapter whose load-more footer is the app's own (layout_load_more). A subclass may give
 * another footer through getCustomLoadMoreView.
 */
abstract class BaseCustomLoadMoreAdapter<T, K : BaseViewHolder>(@LayoutRes layoutResId: Int, data: List<T>? = null) :
    BaseQuickAdapter<T, K>(layoutResId, data) {

    init {
        setLoadMoreView(getCustomLoadMoreView())
    }

    open fun getCustomLoadMoreView(): LoadMoreView = CustomLoadMoreView(R.layout.layout_load_more)

    /**
     * The footer on one of the app's load-more layouts: loading, failed (tap to retry) and end.
     */
    class CustomLoadMoreView(@LayoutRes private val layoutId: Int) : LoadMoreView() {
        override fun getLayoutId(): Int = layoutId
        override fun getLoadingViewId(): Int = R.id.mLlLoadMoreLoading
        override fun getLoadFailViewId(): Int = R.id.mTvLoadMoreFail
        override fun getLoadEndViewId(): Int = R.id.mTvLoadMoreEnd
    }
}
