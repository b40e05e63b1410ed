/*
 * Shows each config entry's name in a TextView and marks only the entry whose name matches
 * mSelectedName as selected. Callers move the selection through selectItem, which then redraws
 * every row.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean

class GenderPopAdapter(layoutRes : Int, data : ArrayList<HomeConfigBean.CommonParaDTO>): BaseCustomLoadMoreAdapter<HomeConfigBean.CommonParaDTO, BaseViewHolder>(layoutRes, data) {

    var mSelectedName = ""

    override fun convert(helper: BaseViewHolder?, item: HomeConfigBean.CommonParaDTO?) {
        if (item == null || helper == null) return
        helper.itemView.findViewById<TextView>(R.id.mTvGender).text = item.name
        // The comparison is exact and case-sensitive, because ignoreCase is false, so "Male" does
        // not match "male".
        helper.itemView.findViewById<TextView>(R.id.mTvGender).isSelected = item.name.equals(mSelectedName, false)
    }

    fun selectItem(name: String) {
        mSelectedName = name
        // Every row is rebound, because the previously selected row must also lose its selected
        // state.
        notifyDataSetChanged()
    }
}
