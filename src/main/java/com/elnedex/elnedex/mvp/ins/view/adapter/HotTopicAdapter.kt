/*
 * Binds ranked hot-topic rows. The rank is the row's adapter position plus one, and the title is
 * the topic content prefixed with '#'. A toggle link appears only when a translation exists.
 * Tapping the link swaps the title between content and translation. This state lives only in the
 * views, so a rebind resets the row to content with the 'show translation' label.
 */
package com.elnedex.elnedex.mvp.ins.view.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.ins.model.InsTopicBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.OrderNumberTextView

class HotTopicAdapter :
    BaseCustomLoadMoreAdapter<InsTopicBean, BaseViewHolder>(R.layout.item_hot_topic) {

    /**
     * The item is nullable here: a null item shows '#null' as the title and hides the toggle,
     * because its translation reads as null.
     */
    override fun convert(helper: BaseViewHolder, item: InsTopicBean?) {

        // Example: the third row, at adapterPosition 2, shows 3.
        helper.itemView.findViewById<OrderNumberTextView>(R.id.mTvOrderNo).text = (helper.adapterPosition + 1).toString()
        helper.itemView.findViewById<TextView>(R.id.mTvTitle).text = "#${item?.content}"
        val translate = item?.translated
        // The view is hidden in this branch because rows are recycled; otherwise a row without a
        // translation could keep the previous row's link.
        if (translate.isNullOrEmpty()) {
            helper.itemView.findViewById<TextView>(R.id.mTvTranslate).visibility = View.GONE
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvTranslate).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.mTvTranslate).text =
                AppUtils.getResource().getText(R.string.show_translation)
            helper.itemView.findViewById<TextView>(R.id.mTvTranslate).setOnClickListener(object : View.OnClickListener {
                // The link's current text decides the direction. If it reads 'show translation',
                // the title switches to the translated text and the link to 'show content'.
                // Otherwise both switch back to the content.
                override fun onClick(view: View) {
                    //翻译/内容
                    if (helper.itemView.findViewById<TextView>(R.id.mTvTranslate).text == AppUtils.getResource()
                            .getText(R.string.show_translation)
                    ) {
                        helper.itemView.findViewById<TextView>(R.id.mTvTitle).text = "#${item?.translated}"
                        helper.itemView.findViewById<TextView>(R.id.mTvTranslate).text =
                            AppUtils.getResource().getString(R.string.show_content)
                    } else {
                        helper.itemView.findViewById<TextView>(R.id.mTvTranslate).text =
                            AppUtils.getResource().getString(R.string.show_translation)
                        helper.itemView.findViewById<TextView>(R.id.mTvTitle).text = "#${item?.content}"
                    }
                }
            })
        }
    }
}
