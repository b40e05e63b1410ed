/*
 * Shows category groups, each with a title and a three-column grid of sub-categories drawn by
 * FilterCategorySubAdapter, and keeps a single selected sub-category name shared by all groups. A
 * click in any grid toggles that name, redraws every group so each sub adapter rereads it through
 * getSelectItem, then runs the callback from setOnSubItemClick, which must be set before the first
 * click or the lateinit access throws.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelFormatBean

class FilterCategoryAdapter(layout: Int) : BaseQuickAdapter<SearchFilterModelFormatBean.CategoryBean, BaseViewHolder>(layout) {
    private lateinit var mSubItemClick: () -> Unit

    private var mSelected: String = ""

    override fun convert(helper: BaseViewHolder, item: SearchFilterModelFormatBean.CategoryBean) {
        helper.setText(R.id.mTvTitleTag, item.name)
        val rv = helper.itemView.findViewById<RecyclerView>(R.id.mRvSubList)
        rv.layoutManager = GridLayoutManager(mContext, 3)
        val subAdapter = FilterCategorySubAdapter(R.layout.item_filter_text, this)
        rv.adapter = subAdapter
        subAdapter.setNewData(item.categoryList)
        subAdapter.setOnItemClickListener { adapter, _, position ->
            val category = adapter.data[position] as SearchFilterModelFormatBean.CategoryBean.Category
            // Clicking the already selected name clears it, so each name toggles; a null name is
            // stored as the empty string.
            mSelected = if (mSelected == category.name) "" else category.name ?: ""
            notifyDataSetChanged()
            mSubItemClick.invoke()
        }
    }

    fun selectItem(item: String) {
        mSelected = if (mSelected == item) "" else item
        notifyDataSetChanged()
    }

    fun getSelectItem() = mSelected

    fun setOnSubItemClick(function: () -> Unit){
        mSubItemClick = function
    }
}
