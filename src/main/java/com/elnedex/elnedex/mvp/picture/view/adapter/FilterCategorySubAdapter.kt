/*
 * Lists one group's sub-categories as text cells. A cell is marked selected when its name equals
 * the selection held by the parent FilterCategoryAdapter, so only the parent decides what is
 * highlighted.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.home.model.CategoryListBean

class FilterCategorySubAdapter(layout: Int, parentAdapter: FilterCategoryAdapter) : BaseQuickAdapter<CategoryListBean, BaseViewHolder>(layout) {

    var mParentAdapter: FilterCategoryAdapter = parentAdapter

    override fun convert(helper: BaseViewHolder, item: CategoryListBean) {
        helper.setText(R.id.mTvContent, item.name)
        helper.itemView.run {
            findViewById<TextView>(R.id.mTvContent).isSelected = mParentAdapter.getSelectItem() == item.name
        }
    }

}
