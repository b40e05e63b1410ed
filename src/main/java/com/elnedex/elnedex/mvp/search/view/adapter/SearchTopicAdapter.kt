/*
 * Binds search topic rows: a rank number, the topic text prefixed with #, an optional translation
 * toggle, a greyed title for recent items and a follow button. Tapping follow puts the button into
 * its loading state and hands the item to onFollowClick. The adapter itself never sets the
 * followed state afterwards, so the final state appears only when the row is bound again with an
 * updated subscribe value.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.LoadingButton
import com.elnedex.elnedex.widget.OrderNumberTextView

/**
 * Description: 搜索话题adapter
 */
class SearchTopicAdapter(private val onFollowClick: (SearchTopicBean) -> Unit) :
    BaseCustomLoadMoreAdapter<SearchTopicBean, BaseViewHolder>(R.layout.item_seach_topic) {

    override fun convert(helper: BaseViewHolder, item: SearchTopicBean) {
        // Rank is the 1-based adapter position; for example, position 0 shows 1.
        helper.itemView.findViewById<OrderNumberTextView>(R.id.mTvOrderNo).text = (helper.adapterPosition + 1).toString()
        helper.itemView.findViewById<TextView>(R.id.mTvTitle).text = "#${item.content}"
        if (item.translated.isNullOrEmpty()) {
            helper.itemView.findViewById<TextView>(R.id.mTvTranslate).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvTranslate).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.mTvTranslate).text = AppUtils.getResource().getText(R.string.show_translation)
            // Toggles between the two texts by reading the label: while it shows show_translation,
            // a tap swaps in the translation and relabels to show_content, and otherwise it
            // restores the original. Each bind resets both title and label, so a reused row always
            // starts on the original text.
            helper.itemView.findViewById<TextView>(R.id.mTvTranslate).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (helper.itemView.findViewById<TextView>(R.id.mTvTranslate).text == AppUtils.getResource().getText(R.string.show_translation)) {
                        helper.itemView.findViewById<TextView>(R.id.mTvTitle).text = "#${item.translated}"
                        helper.itemView.findViewById<TextView>(R.id.mTvTranslate).text = AppUtils.getResource().getString(R.string.show_content)
                    } else {
                        helper.itemView.findViewById<TextView>(R.id.mTvTranslate).text = AppUtils.getResource().getString(R.string.show_translation)
                        helper.itemView.findViewById<TextView>(R.id.mTvTitle).text = "#${item.content}"
                    }
                }
            })
        }
        // Only the string "1" counts as followed or, below, as recent; any other value uses the
        // unselected button and the full black title.
        if (item.subscribe == "1") {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_SELECTED)
        } else {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_UNSELECTED)
        }
        if (item.recentStatus == "1") {
            helper.itemView.findViewById<TextView>(R.id.mTvTitle).setTextColor(AppUtils.getResource().getColor(R.color.def_black_50))
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvTitle).setTextColor(AppUtils.getResource().getColor(R.color.def_black))
        }
        helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_LOADING)
                onFollowClick.invoke(item)
            }
        })
    }
}
