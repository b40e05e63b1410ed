/*
 * Lists colour groups in one of two layouts: a collapsed cell with a swatch and a name, or an
 * expanded cell with a swatch, a selection mark and a four-column grid of shades from
 * FilterColorSubAdapter. The chosen shade is held here as a name and number pair. selectItem
 * toggles it, sets the grid's span count and swaps the shown data between the full list given to
 * saveData and the single group that holds the selection. setOnSubItemClick must be called before
 * any shade click, and selectItem needs the adapter attached to a RecyclerView with a
 * GridLayoutManager.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelFormatBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.IconFontTextView

class FilterColorAdapter(layout: Int, isShowAllColor: Boolean?) : BaseQuickAdapter<SearchFilterModelFormatBean.ColorBean, BaseViewHolder>(layout) {
    private lateinit var mSubItemClick: () -> Unit
    private var mDataList: ArrayList<SearchFilterModelFormatBean.ColorBean>? = null
    /**
     * Name and number of the chosen shade, or null for none; toggling compares the name only.
     */
    private var mSelected: Pair<String?, String?>? = null
    /**
     * When false, every group is drawn expanded and selectItem always uses one column with the
     * full list.
     */
    private var mIsShowAllColor = isShowAllColor
    /**
     * True while only the group holding the selection is shown; set by selectItem and cleared by a
     * deselecting shade click.
     */
    private var mIsShowSelectedStatus = false

    override fun convert(helper: BaseViewHolder, item: SearchFilterModelFormatBean.ColorBean) {
        if(mIsShowSelectedStatus || mIsShowAllColor == false) {
            helper.itemView.findViewById<ConstraintLayout>(R.id.mClSelected).visibility = View.VISIBLE
            helper.itemView.findViewById<LinearLayout>(R.id.mLlUnSelected).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.mTvSelectedColorName).text = item.name

            // The group row is marked only when the selected name equals the group's own name; a
            // shade chosen inside the group leaves this mark hidden.
            if (mSelected?.first == item.name) {
                helper.itemView.findViewById<View>(R.id.mViewShade).visibility = View.VISIBLE
                helper.itemView.findViewById<IconFontTextView>(R.id.mTvIconSelected).visibility = View.VISIBLE
                // A "白色" group gets its tick in the app colour instead of white, and below it, a
                // grey 1dp outline on its swatch.
                if (item.name == "白色") {
                    helper.itemView.findViewById<IconFontTextView>(R.id.mTvIconSelected).setTextColor(AppUtils.getColor(R.color.app_color))
                } else {
                    helper.itemView.findViewById<IconFontTextView>(R.id.mTvIconSelected).setTextColor(AppUtils.getColor(R.color.white))
                }
                helper.itemView.findViewById<TextView>(R.id.mTvSelectedColorName).setTextColor(AppUtils.getColor(R.color.app_color))
            } else {
                helper.itemView.findViewById<IconFontTextView>(R.id.mTvIconSelected).visibility = View.GONE
                helper.itemView.findViewById<View>(R.id.mViewShade).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.mTvSelectedColorName).setTextColor(Color.BLACK)
            }

            if (item.name == "白色") {
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.OVAL
                drawable.setStroke(AppUtils.dp2px(1f), AppUtils.getColor(R.color.gray_dc))//(宽度，color)设置描边
                // item.color must be a string that Color.parseColor accepts, such as #RRGGBB, or
                // binding throws.
                drawable.setColor(Color.parseColor(item.color))//设置背景色
                helper.itemView.findViewById<View>(R.id.mViewSubColor).background = drawable
            } else {
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.OVAL
                drawable.setColor(Color.parseColor(item.color))//设置背景色
                helper.itemView.findViewById<View>(R.id.mViewSubColor).background = drawable
            }

            // A new sub adapter is built on every bind, so its state does not survive a redraw and
            // is seeded from mSelected below.
            helper.itemView.findViewById<RecyclerView>(R.id.mRvSubList).layoutManager = GridLayoutManager(mContext, 4)
            val filterColorSubAdapter = FilterColorSubAdapter(R.layout.item_filter_sub_color, item.name ?: "")
            helper.itemView.findViewById<RecyclerView>(R.id.mRvSubList).adapter = filterColorSubAdapter
            filterColorSubAdapter.setOnItemClickListener { adapter, view, position ->
                val color = adapter.data[position] as SearchFilterModelFormatBean.ColorBean.ColorDO
                val tempPair = Pair(color.name, color.colorNumber)
                // Tapping the selected shade again clears it.
                mSelected = if (tempPair.first == mSelected?.first) null else tempPair
                // The callback runs before this list is redrawn, so it sees the new pair through
                // getSelectedItem.
                mSubItemClick.invoke()
                // On clear, four columns come back (in all-colour mode only; otherwise the span is
                // left unchanged) and the full saved list is shown; otherwise the pair goes to the
                // sub adapter and every group redraws.
                if (mSelected == null) {
                    if (mIsShowAllColor != false) {
                        val layoutManager = recyclerView.layoutManager as GridLayoutManager
                        if (layoutManager.spanCount != 4) {
                            layoutManager.spanCount = 4
                        }
                    }
                    mIsShowSelectedStatus = false
                    setNewData(mDataList)
                } else {
                    filterColorSubAdapter.selectItem(mSelected)
                    notifyDataSetChanged()
                }
            }
            filterColorSubAdapter.selectItem(mSelected)
            filterColorSubAdapter.setNewData(item.colorDOList)

        }else{
            helper.itemView.findViewById<ConstraintLayout>(R.id.mClSelected).visibility = View.GONE
            helper.itemView.findViewById<LinearLayout>(R.id.mLlUnSelected).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.mTvColorName).text = item.name
            if (item.name == "白色") {
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.OVAL
                drawable.setStroke(AppUtils.dp2px(1f), AppUtils.getColor(R.color.gray_dc))//(宽度，color)设置描边
                drawable.setColor(Color.parseColor(item.color))//设置背景色
                helper.itemView.findViewById<View>(R.id.mViewColor).background = drawable
            } else {
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.OVAL
                drawable.setColor(Color.parseColor(item.color))//设置背景色
                helper.itemView.findViewById<View>(R.id.mViewColor).background = drawable
            }
        }
    }

    /**
     * Toggles the selection by name, then rebuilds the list. Example: in all-colour mode with a
     * shade of group G chosen, isSelected finds G, so the grid drops to one column and shows only
     * G, expanded. Choosing the same shade again clears mSelected and brings back four columns
     * with the saved list. With all-colour mode off, it always shows the full list in one column.
     */
    fun selectItem(item: Pair<String?, String?>?) {
        mSelected = if (mSelected?.first == item?.first) null else item

        // The cast fails if the adapter is not attached or its layout manager is not a
        // GridLayoutManager.
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        val bean = isSelected(mSelected?.first)

        if(mIsShowAllColor == false){
            if (layoutManager.spanCount != 1) {
                layoutManager.spanCount = 1
            }
            setNewData(mDataList)
        }else {
            // A selection that no shown group contains falls through to the full four-column list.
            if ((mSelected != null && bean.first) ) {
                if (layoutManager.spanCount != 1) {
                    layoutManager.spanCount = 1
                }
                mIsShowSelectedStatus = true
                setNewData(listOf(bean.second))
            } else {
                if (layoutManager.spanCount != 4) {
                    layoutManager.spanCount = 4
                }
                mIsShowSelectedStatus = false
                setNewData(mDataList)
            }
        }
    }

    /**
     * Searches the data currently shown, not mDataList, for the first group whose own name or any
     * shade name equals the given name. It returns (false, null) for a null, blank or unmatched
     * name.
     */
    private fun isSelected(selected: String?):Pair<Boolean, SearchFilterModelFormatBean.ColorBean?>{
        var result = false
        var pair:Pair<Boolean, SearchFilterModelFormatBean.ColorBean?> = Pair(false, null)
        if(selected.isNullOrBlank()) return pair
        if(data.isNotEmpty()){
            data.forEach {
                // Once a match is found, later groups are skipped; this return only ends the
                // current lambda call, so the loop still visits them.
                if(result) return@forEach
                if(it.name == selected){
                    result = true
                    pair = Pair(result, it)
                }
                it.colorDOList?.forEach{bean->
                    if(bean.name == selected){
                        result = true
                        pair = Pair(result, it)
                        // Ends only this shade's lambda call, not the shade loop; a later match in
                        // the same group reassigns the same pair.
                        return@forEach
                    }
                }
            }
        }
        return pair
    }

    fun getSelectedItem() = mSelected

    fun setOnSubItemClick(function: () -> Unit) {
        mSubItemClick = function
    }

    /**
     * Stores the full group list that is restored when the selection is cleared or all-colour mode
     * is off; it is only displayed once selectItem or a clearing click passes it to setNewData.
     */
    fun saveData(color:ArrayList<SearchFilterModelFormatBean.ColorBean>?){
        mDataList = color
    }
}
