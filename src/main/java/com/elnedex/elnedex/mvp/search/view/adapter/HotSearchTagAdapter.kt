/*
 * Binds hot search keywords into rows built from the supplied layout, each showing the word and,
 * depending on the item's type, a coloured label.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.search.model.HotSearchWordBean
import com.elnedex.elnedex.utils.AppUtils

class HotSearchTagAdapter(layoutResId: Int) :
    BaseCustomLoadMoreAdapter<HotSearchWordBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: HotSearchWordBean) {
        helper.setText(R.id.mTvName, item.keyWords)

        // Exact, case-sensitive match: "Hot" gets a red badge, "New" one in the app colour, and
        // any other value, such as "hot", hides the badge; every branch sets visibility because
        // rows are reused and could keep a previous item's badge.
        when (item.type) {
            "Hot" -> {
                helper.itemView.findViewById<TextView>(R.id.mTvHot).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.mTvHot).text = "Hot"
                helper.itemView.findViewById<TextView>(R.id.mTvHot).setBackgroundColor(AppUtils.getColor(R.color.red_ee1b3e))
            }
            "New" -> {
                helper.itemView.findViewById<TextView>(R.id.mTvHot).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.mTvHot).text = "New"
                helper.itemView.findViewById<TextView>(R.id.mTvHot).setBackgroundColor(AppUtils.getColor(R.color.app_color))
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.mTvHot).visibility = View.GONE
            }
        }

    }
}
