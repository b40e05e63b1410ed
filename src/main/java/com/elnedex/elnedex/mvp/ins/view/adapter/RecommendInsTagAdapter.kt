/*
 * Binds selectable category tags, copying each bean's isSelected flag onto both the background
 * container and the label, and reports selected rows through the constructor callback.
 */
package com.elnedex.elnedex.mvp.ins.view.adapter

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.CategoryListBean

class RecommendInsTagAdapter(layoutRes: Int, onRootSelected: (Int) -> Unit) :
    BaseCustomLoadMoreAdapter<CategoryListBean, BaseViewHolder>(layoutRes) {

    var mOnSelected: (Int) -> Unit = onRootSelected

    override fun convert(helper: BaseViewHolder, item: CategoryListBean) {
        // This runs whenever a selected item is bound, not only on a tap, so it can fire again on
        // scroll or refresh with that row's adapter position.
        if (item.isSelected) {
            mOnSelected.invoke(helper.adapterPosition)
        }
        helper.itemView.findViewById<ConstraintLayout>(R.id.mClBG).isSelected = item.isSelected
        helper.itemView.findViewById<TextView>(R.id.mTvTag).text = item.name
        helper.itemView.findViewById<TextView>(R.id.mTvTag).isSelected = item.isSelected
    }
}
