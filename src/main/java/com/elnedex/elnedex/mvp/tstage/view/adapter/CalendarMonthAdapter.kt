/*
 * Binds month entries as "<n>月" cells, and every cell gets a width of a quarter of the screen
 * width minus 20 dp so that four fit per row. Only months with isAble set can appear selected.
 * Disabled months are forced unselected and drawn in the white_50 colour whatever selectedPosition
 * holds. A selectedPosition of -1 highlights nothing, and currentYear is not read here.
 */
package com.elnedex.elnedex.mvp.tstage.view.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.tstage.model.MonthBean
import com.elnedex.elnedex.utils.AppUtils

class CalendarMonthAdapter : BaseCustomLoadMoreAdapter<MonthBean, BaseViewHolder>(R.layout.item_calendar_day) {

    var selectedPosition = -1
    var currentYear = 2020
    /**
     * The width is computed once when the adapter is built, e.g. a 1080 px screen with 20 dp equal
     * to 60 px gives (1080 - 60) / 4 = 255 px.
     */
    private var tagWidth = (AppUtils.getScreenWidth() - AppUtils.dp2px(20F)) / 4

    override fun convert(helper: BaseViewHolder, item: MonthBean) {
        helper.itemView.findViewById<TextView>(R.id.mTvDate).text = "${item.month}月"
        // Disabled items ignore selectedPosition even if it points at them.
        if (item.isAble) {
            helper.itemView.findViewById<TextView>(R.id.mTvDate).isSelected = helper.layoutPosition == selectedPosition
            if (helper.layoutPosition == selectedPosition) {
                helper.itemView.findViewById<TextView>(R.id.mTvDate).setTextColor(
                    AppUtils.getResource().getColor(R.color.green_249C66)
                )
            } else {
                helper.itemView.findViewById<TextView>(R.id.mTvDate).setTextColor(
                    AppUtils.getResource().getColor(R.color.white)
                )
            }
        } else {
            // A recycled cell can carry the selected state from its earlier item, so disabled
            // items clear it explicitly.
            helper.itemView.findViewById<TextView>(R.id.mTvDate).isSelected = false
            helper.itemView.findViewById<TextView>(R.id.mTvDate).setTextColor(
                AppUtils.getResource().getColor(R.color.white_50)
            )
        }
        helper.itemView.findViewById<ConstraintLayout>(R.id.mCl).layoutParams.width = tagWidth
        // Assigning the params back to the view makes it request a new layout, and that applies
        // the width changed on the line above.
        helper.itemView.findViewById<ConstraintLayout>(R.id.mCl).layoutParams =
            helper.itemView.findViewById<ConstraintLayout>(R.id.mCl).layoutParams
    }

}
