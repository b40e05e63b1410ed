/*
 * Shows category groups, each with a title and a three-column grid of sub-categories, and keeps
 * one selected sub-category name shared by all groups. The nested FilterCategorySubAdapter reads
 * that name through getSelectItem to highlight matching cells. Every change rebinds all groups so
 * the highlight moves.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.home.model.CategoryListBean

class FilterCategoryAdapter(layout: Int) : BaseQuickAdapter<CategoryListBean, BaseViewHolder>(layout) {

    /**
     * An empty string means nothing is selected.
     */
    private var mSelected: String = ""

    //子分类点击
    private lateinit var mSubItemClick: () -> Unit

    override fun convert(helper: BaseViewHolder, item: CategoryListBean) {
        helper.setText(R.id.mTvTitle, item.name)
        helper.itemView.run {
            val mRvSubList = findViewById<RecyclerView>(R.id.mRvSubList)
            // Each bind builds a fresh grid adapter for the group, so notifyDataSetChanged redraws
            // every group's highlight.
            mRvSubList.layoutManager = GridLayoutManager(mContext, 3)
            val subAdapter = FilterCategorySubAdapter(R.layout.item_filter_text, this@FilterCategoryAdapter)
            mRvSubList.adapter = subAdapter
            subAdapter.setNewData(item.categoryList)
            subAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val bean = adapter.data[position] as CategoryListBean
                    // Tapping the selected name clears it, and any other name replaces it; a null
                    // name is stored as empty.
                    mSelected = if (mSelected == bean.name) "" else bean.name ?: ""
                    notifyDataSetChanged()
                    // The callback is lateinit, so setOnSubItemClick must run before any sub-item
                    // is tapped or this throws.
                    mSubItemClick.invoke()
                }
            })
        }
    }

    fun selectItem(item: String) {
        // This is the same toggle as a tap: with "A" selected, selectItem("A") clears it and
        // selectItem("B") selects B.
        mSelected = if (mSelected == item) "" else item
        notifyDataSetChanged()
    }

    fun getSelectItem(): String {
        return mSelected
    }

    fun setOnSubItemClick(function: () -> Unit) {
        mSubItemClick = function
    }

}
