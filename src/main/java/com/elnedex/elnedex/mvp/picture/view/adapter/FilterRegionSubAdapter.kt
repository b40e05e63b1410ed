/*
 * Lists one group's city names and marks a cell selected when it equals the city of the parent
 * FilterRegionAdapter's selection; with no selection, no cell is marked.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R

class FilterRegionSubAdapter(layout: Int, parentAdapter: FilterRegionAdapter) : BaseQuickAdapter<String, BaseViewHolder>(layout) {

    var mParentAdapter: FilterRegionAdapter = parentAdapter

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mTvContent, item)
        helper.itemView.run {
            findViewById<TextView>(R.id.mTvContent).isSelected = mParentAdapter.getSelectItem()?.city == item
        }
    }

}
