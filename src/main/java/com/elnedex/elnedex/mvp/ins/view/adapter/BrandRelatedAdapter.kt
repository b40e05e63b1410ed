/*
 * Binds each brand name string into a row label and gives that label a framed background, using
 * whatever layout the caller passes in.
 */
package com.elnedex.elnedex.mvp.ins.view.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter

/**
 * @description: 相关品牌
 */
class BrandRelatedAdapter(layoutRes: Int) :
    BaseCustomLoadMoreAdapter<String, BaseViewHolder>(layoutRes) {
    override fun convert(helper: BaseViewHolder, item: String) {
        // The layout passed in must contain a TextView with id mTvLabel.
        helper.itemView.findViewById<TextView>(R.id.mTvLabel).text = item
        helper.itemView.findViewById<TextView>(R.id.mTvLabel).setBackgroundResource(R.drawable.blogger_related_frame_shape)
    }
}
