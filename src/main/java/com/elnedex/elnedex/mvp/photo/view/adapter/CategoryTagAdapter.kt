/*
 * Binds each category tag string to the mTvTag view and marks that view selected only when the
 * string equals selectedTag.
 */
package com.elnedex.elnedex.mvp.photo.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter

class CategoryTagAdapter : BaseCustomLoadMoreAdapter<String, BaseViewHolder>(R.layout.item_search_picture_box_tag) {

    /**
     * Changing this does not redraw rows by itself; only rows bound afterwards show the new
     * selection.
     */
    var selectedTag = ""

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.itemView.findViewById<TextView>(R.id.mTvTag).text = item
        helper.itemView.findViewById<TextView>(R.id.mTvTag).isSelected = item == selectedTag
    }
}
