/*
 * Binds one row per publish date. The item's publishDate is parsed into day, weekday and month
 * labels, and its imgConfigList is shown in a nested horizontal list backed by a new
 * TopPictureAdapter.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar

class HistoryTopListAdapter(layout : Int): BaseCustomLoadMoreAdapter<NewTopPictureBean, BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder, item: NewTopPictureBean?) {
        // These stay 0 when publishDate is blank or unparsable, so the row shows "00" for day and
        // month and passes week 0 to DateUtils.getWeekText.
        var day = 0
        var week = 0
        var month = 0
        if (!item?.publishDate.isNullOrBlank()) {
            // Any parse exception becomes null, so a malformed date leaves the zero labels instead
            // of failing the bind.
            val date = try{ SimpleDateFormat(DateUtils.YMD_BREAK).parse(item?.publishDate?:"") }catch (e : Exception) { null }
            if (date != null) {
                val cal: Calendar = Calendar.getInstance()
                cal.time = date
                day = cal.get(Calendar.DAY_OF_MONTH)
                // Calendar's DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                week = cal.get(Calendar.DAY_OF_WEEK)
                // Calendar.MONTH is zero-based, so March comes back as 2 and is stored as 3.
                month = cal.get(Calendar.MONTH) + 1
            }
        }
        // Pads to two digits: day 5 becomes "05", while 12 stays "12".
        helper.setText(R.id.mTvDay, if (day < 10) "0$day" else "$day")
        helper.setText(R.id.mTvWeek, DateUtils.getWeekText(week))
        helper.setText(R.id.mTvMonth, if (month < 10) "0$month" else "$month")

        helper.itemView.findViewById<RecyclerView>(R.id.mRvList).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // A new layout manager and adapter are built on every bind, so a recycled row never
            // keeps the previous item's images.
            var adapter = TopPictureAdapter(R.layout.item_top_picture_list)
            this.adapter = adapter
            adapter.setNewData(item?.imgConfigList)
        }
    }
}
