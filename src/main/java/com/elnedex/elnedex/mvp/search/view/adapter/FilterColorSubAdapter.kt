/*
 * Shows the sub-colors of one parent color as round swatches, each with a name and a color number,
 * and highlights the one whose name matches the current selection. The parent color name is fixed
 * at construction and decides how swatches are drawn. Callers push the selection through
 * selectItem, which redraws every row.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelFormatBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.IconFontTextView

class FilterColorSubAdapter(layout: Int,private val mParentColorName: String) : BaseQuickAdapter<SearchFilterModelFormatBean.ColorBean.ColorDO, BaseViewHolder>(layout) {

    /**
     * Only the pair's first element is read here; null means nothing is highlighted.
     */
    private var mSelected:Pair<String?,String?>? = null

    override fun convert(helper: BaseViewHolder, item: SearchFilterModelFormatBean.ColorBean.ColorDO) {

        helper.itemView.findViewById<TextView>(R.id.mTvColorName).text = item.name
        helper.itemView.findViewById<TextView>(R.id.mTvColorId).text = item.colorNumber

        // Only swatches under the parent named by this literal get a 1 dp gray ring, so a light
        // fill keeps a visible edge; all other parents get the plain oval.
        if(mParentColorName == "白色"){
            //白色加边
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.OVAL
            //设置边框
            gradientDrawable.setStroke(AppUtils.dp2px(1f),AppUtils.getColor(R.color.gray_dc))
            //设置颜色
            gradientDrawable.setColor(Color.parseColor(item.color))
            helper.itemView.findViewById<View>(R.id.mViewColor).background = gradientDrawable
        }else{
            //其他颜色正常画
            val gradientDrawable = GradientDrawable()
            gradientDrawable.shape = GradientDrawable.OVAL
            //设置颜色
            gradientDrawable.setColor(Color.parseColor(item.color))
            helper.itemView.findViewById<View>(R.id.mViewColor).background = gradientDrawable
        }

        //根据name判断选中
        if(mSelected?.first == item.name){
            //已选中
            helper.itemView.findViewById<View>(R.id.mViewShade).visibility = View.VISIBLE
            helper.itemView.findViewById<IconFontTextView>(R.id.mTvIconSelected).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.mTvColorName).setTextColor(AppUtils.getColor(R.color.app_color))
            helper.itemView.findViewById<TextView>(R.id.mTvColorId).setTextColor(AppUtils.getColor(R.color.app_color))
        }else{
            //未选中
            helper.itemView.findViewById<TextView>(R.id.mTvColorName).setTextColor(Color.BLACK)
            helper.itemView.findViewById<TextView>(R.id.mTvColorId).setTextColor(AppUtils.getColor(R.color.def_black))

            helper.itemView.findViewById<View>(R.id.mViewShade).visibility = View.GONE
            helper.itemView.findViewById<IconFontTextView>(R.id.mTvIconSelected).visibility = View.GONE
        }

    }

    /**
     * 选中条目
     */
    fun selectItem(item:Pair<String?,String?>?){
        // Replaces the selection outright and does not toggle it, so passing null clears it;
        // notifyDataSetChanged rebinds all rows so the old highlight goes away.
        mSelected = item
        notifyDataSetChanged()
    }
}
