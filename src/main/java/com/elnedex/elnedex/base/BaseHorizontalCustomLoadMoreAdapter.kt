package com.elnedex.elnedex.base

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R

/**
 * List adapter for horizontal lists: its load-more footer is the app's horizontal one
 * (layout_horizontal_load_more).
 */
abstract class BaseHorizontalCustomLoadMoreAdapter<T, K : BaseViewHolder>(@LayoutRes layoutResId: Int, data: List<T>? = null) :
    BaseQuickAdapter<T, K>(layoutResId, data) {

    init {
        setLoadMoreView(BaseCustomLoadMoreAdapter.CustomLoadMoreView(R.layout.layout_horizontal_load_more))
    }
}
