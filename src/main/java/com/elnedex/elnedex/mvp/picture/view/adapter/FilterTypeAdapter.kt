/*
 * Shows CommonTypeBean names in a list and keeps at most one selected name, which selectItem
 * toggles and getSelectItem reads back.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.picture.model.CommonTypeBean

class FilterTypeAdapter(layout: Int) : BaseQuickAdapter<CommonTypeBean, BaseViewHolder>(layout) {

    private var mSelected = ""

    override fun convert(helper: BaseViewHolder, item: CommonTypeBean) {
        helper.setText(R.id.mTvContent, item.name)
        helper.itemView.findViewById<TextView>(R.id.mTvContent).apply {
            isSelected = mSelected == item.name
        }
    }

    fun selectItem(item: String) {
        // Picking the already selected name clears it to an empty string. The full refresh then
        // makes convert recompute each row's selected state.
        mSelected = if (mSelected == item) {
            ""
        } else {
            item
        }
        notifyDataSetChanged()
    }

    fun getSelectItem(): String {
        return mSelected
    }
}
