/*
 * Shows each label string in the row's mTvLabel view with a leading "#", so "summer" appears as
 * "#summer". Nothing else in the row is bound.
 */
package com.elnedex.elnedex.mvp.brand.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter

/**
 * 品牌 标签
 */
class BrandLabelAdapter(layoutRes: Int) :
    BaseCustomLoadMoreAdapter<String, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.itemView.findViewById<TextView>(R.id.mTvLabel).text = "#$item"
    }
}
