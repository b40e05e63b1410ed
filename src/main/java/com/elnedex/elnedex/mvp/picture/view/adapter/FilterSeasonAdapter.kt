/*
 * Lists season names as a flat single-choice list; the selected name is held here and compared in
 * each bind to set the cell's selected state.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R

class FilterSeasonAdapter(layout: Int) : BaseQuickAdapter<String, BaseViewHolder>(layout) {

    private var mSelected: String = ""

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mTvContent, item)
        helper.itemView.run {
            findViewById<TextView>(R.id.mTvContent).isSelected = mSelected == item
        }
    }

    fun selectItem(item: String) {
        // Selecting the same name again clears it: with "Summer" selected, selectItem("Summer")
        // leaves nothing selected and rebinds all cells.
        mSelected = if (mSelected == item) "" else item
        notifyDataSetChanged()
    }

    fun getSelectItem(): String {
        return mSelected
    }

}
