/*
 * Shows region groups, each with a root title, an optional hot flag, a three-column grid of city
 * names and a select icon. One FilterCityBean selection is shared across all groups. City cells in
 * FilterRegionSubAdapter highlight by its city, while each group's icon compares its rootCity with
 * the group root. Any change rebinds all groups.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.picture.model.CommonRegionBean
import com.elnedex.elnedex.mvp.picture.model.FilterCityBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.widget.IconFontTextView

class FilterRegionAdapter(layout: Int) : BaseQuickAdapter<CommonRegionBean, BaseViewHolder>(layout) {

    /**
     * Null means no region is selected.
     */
    private var mSelected: FilterCityBean? = null

    //二级地区点击
    private lateinit var mSubItemClick: () -> Unit

    override fun convert(helper: BaseViewHolder, item: CommonRegionBean) {
        // The hot flag's visibility follows the item's selected flag being true; null counts as
        // false.
        helper.setGone(R.id.mTvHotFlag, item.selected == true)
        helper.setText(R.id.mTvTitle, item.root)
        helper.itemView.run {
            val mRvSubList = findViewById<RecyclerView>(R.id.mRvSubList)
            mRvSubList.layoutManager = GridLayoutManager(mContext, 3)
            val subAdapter = FilterRegionSubAdapter(R.layout.item_filter_text, this@FilterRegionAdapter)
            mRvSubList.adapter = subAdapter
            subAdapter.setNewData(item.son)
            subAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The sub-list data is the group's son list, so each cell is a plain city
                    // string.
                    val city = adapter.data[position] as String
                    // Tapping the selected city clears the selection; any other city replaces it
                    // with a new FilterCityBean built from that city alone.
                    mSelected = if ((mSelected?.city ?: "") == city) null else FilterCityBean(city)
                    notifyDataSetChanged()
                    // The callback is lateinit, so setOnSubItemClick must have run before any city
                    // is tapped or this throws.
                    mSubItemClick.invoke()
                }
            })
            val mTvIconSelect = findViewById<IconFontTextView>(R.id.mTvIconSelect)
            // With a null selection this is true only for a group whose root is also null.
            val isRootSelected = mSelected?.rootCity == item.root
            if (isRootSelected) {
                mTvIconSelect.setText(R.string.icon_filter_selected)
                mTvIconSelect.setTextColor(AppUtils.getColor(R.color.app_color))
            } else {
                mTvIconSelect.setText(R.string.icon_filter_normal)
                mTvIconSelect.setTextColor(AppUtils.getColor(R.color.gray_f3))
            }
        }
    }

    fun selectItem(item: FilterCityBean?) {
        KhLog.e("item:${item?.rootCity}")
        // Toggles by rootCity: an item with the same rootCity as the current one clears the
        // selection, so two calls with the same region undo each other; otherwise the item
        // replaces it.
        mSelected = if (mSelected?.rootCity == item?.rootCity) null else item
        notifyDataSetChanged()
    }

    fun getSelectItem(): FilterCityBean? {
        return mSelected
    }

    fun setOnSubItemClick(function: () -> Unit) {
        mSubItemClick = function
    }

}
