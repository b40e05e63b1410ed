/*
 * Draws one sub-category text cell per item and marks it selected when its name equals the parent
 * FilterCategoryAdapter's current selection, so selection lives only in the parent and a parent
 * redraw refreshes every grid.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelFormatBean

class FilterCategorySubAdapter(layout: Int, parentAdapter:FilterCategoryAdapter) :
        BaseQuickAdapter<SearchFilterModelFormatBean.CategoryBean.Category, BaseViewHolder>(layout) {

    var mParentAdapter = parentAdapter

    override fun convert(helper: BaseViewHolder, item: SearchFilterModelFormatBean.CategoryBean.Category) {
        helper.setText(R.id.mTvContent, item.name)
        helper.itemView.findViewById<TextView>(R.id.mTvContent).isSelected = mParentAdapter.getSelectItem() == item.name
    }
}
