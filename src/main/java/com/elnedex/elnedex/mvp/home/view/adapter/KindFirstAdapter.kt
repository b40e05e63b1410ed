/*
 * Shows root categories as selectable TextViews. While binding, it passes the selected root's
 * children to the onRootSelected callback, for example to fill a second list.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.CategoryListBean

class KindFirstAdapter(layoutRes: Int, onRootSelected: (List<CategoryListBean>) -> Unit) :
    BaseCustomLoadMoreAdapter<CategoryListBean, BaseViewHolder>(layoutRes) {

    var mOnSelected: (List<CategoryListBean>) -> Unit = onRootSelected

    override fun convert(helper: BaseViewHolder, item: CategoryListBean) {
        // The selected root category hands its sub categories to the listener
        if (item.isSelected) mOnSelected.invoke(item.categoryList ?: emptyList())
        // The item layout's root view must itself be a TextView, or this cast throws a
        // ClassCastException.
        val view = helper.itemView as TextView
        view.text = item.name
        view.isSelected = item.isSelected
    }
}
