/*
 * Single-choice list of text items where the chosen row's view is marked selected and tapping the
 * chosen item again clears it.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R

class FilterOtherAdapter(layout: Int) : BaseQuickAdapter<String, BaseViewHolder>(layout) {

    private var mSelected = ""

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mTvContent,item)
        helper.itemView.findViewById<TextView>(R.id.mTvContent).isSelected = mSelected == item
    }

    /**
     * Passing the currently selected text clears it to empty; any other text replaces it.
     */
    fun selectItem(item:String){
        if(mSelected == item){
            mSelected = ""
        }else{
            mSelected = item
        }
        notifyDataSetChanged()
    }

    fun getSelectItem() = mSelected
}
