/*
 * Binds each day number to a text cell, and the cell at selectedPosition is marked selected in
 * green while all others show in white. A value of -1 highlights nothing. convert reads
 * selectedPosition only when a row is bound, so the caller must refresh rows after changing it.
 * currentMonth is not read in this adapter.
 */
package com.elnedex.elnedex.mvp.tstage.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.utils.AppUtils

class CalendarDayAdapter : BaseCustomLoadMoreAdapter<Int, BaseViewHolder>(R.layout.item_calendar_day) {

    var currentMonth: Int = 1
    var selectedPosition = -1
    override fun convert(helper: BaseViewHolder, item: Int) {
        helper.itemView.findViewById<TextView>(R.id.mTvDate).text = item.toString()
        // The check compares against the holder's layout position, so any header rows in the
        // adapter shift which item matches selectedPosition.
        helper.itemView.findViewById<TextView>(R.id.mTvDate).isSelected = helper.layoutPosition == selectedPosition
        if (helper.layoutPosition == selectedPosition) {
            helper.itemView.findViewById<TextView>(R.id.mTvDate).setTextColor(AppUtils.getResource().getColor(R.color.green_249C66))
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvDate).setTextColor(AppUtils.getResource().getColor(R.color.white))
        }
    }
}
