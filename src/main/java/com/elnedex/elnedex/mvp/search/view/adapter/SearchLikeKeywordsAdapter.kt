/*
 * Binds search suggestion rows from item_search_like_keywords, each row showing one plain keyword
 * string in mTvKeywords with no other state or click handling.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.app.Activity
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter

/**
 * Description: 搜索联想关键字adapter
 */
class SearchLikeKeywordsAdapter(activity: Activity) :
    BaseCustomLoadMoreAdapter<String, BaseViewHolder>(R.layout.item_search_like_keywords) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.itemView.findViewById<TextView>(R.id.mTvKeywords).text = item
    }
}
