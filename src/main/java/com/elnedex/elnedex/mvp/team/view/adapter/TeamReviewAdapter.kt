/*
 * Binds member rows for review, showing either agree and refuse buttons or a status label with a
 * date, depending on status. convert fills the shared fields, then showStatusView sets the
 * visibility of both groups of views on every bind so reused rows keep no earlier state. Agree and
 * refuse taps pass the row's item to the callbacks supplied through setOnAgreeClick and
 * setOnRefuseClick.
 */
package com.elnedex.elnedex.mvp.team.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil

class TeamReviewAdapter(layout: Int) : BaseCustomLoadMoreAdapter<TeamMemberBean.Result,
        BaseViewHolder>(layout) {
    /**
     * Both callbacks are set only by their setters, which must run before the buttons of any
     * status-3 row are tapped, because reading an unset lateinit throws.
     */
    private lateinit var mOnRefuseClick: (TeamMemberBean.Result) -> Unit
    private lateinit var mOnAgreeClick: (TeamMemberBean.Result) -> Unit

    override fun convert(helper: BaseViewHolder, item: TeamMemberBean.Result) {
        helper.setText(R.id.mTvName, item.name)
        helper.setText(R.id.mTvPhone, item.phone)
        helper.setText(R.id.mTvDate, DateUtils.formatToYMDFromStrWithSlanting(item.createdAt))
        val ivHeader = helper.itemView.findViewById<ImageView>(R.id.mIvHeader)
        GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(item.avatar, 52), ivHeader)
        val view = helper.itemView.findViewById<TextView>(R.id.mTvType)
        // A memberType of 1 shows the mTvType badge, and any other value hides it.
        when (item.memberType) {
            1 -> {
                view.visibility = View.VISIBLE
            }
            else -> {
                view.visibility = View.GONE
            }
        }
        showStatusView(helper, item)
    }

    private fun showStatusView(helper: BaseViewHolder, item: TeamMemberBean.Result) {
        // Each branch sets the visibility of all four views, so the button pair and the
        // status/date pair never show together on a reused row.
        when (item.status) {
            // Status 3 shows the agree/refuse buttons instead of the status text
            3 -> {
                helper.itemView.findViewById<TextView>(R.id.mTvAgree).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.mTvRefuse).visibility = View.VISIBLE

                helper.itemView.findViewById<TextView>(R.id.mTvStatus).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.mTvDate).visibility = View.GONE

                // The listeners are reassigned on every bind, so each one captures the item the
                // row currently shows.
                helper.itemView.findViewById<TextView>(R.id.mTvAgree).setOnClickListener { mOnAgreeClick(item) }
                helper.itemView.findViewById<TextView>(R.id.mTvRefuse).setOnClickListener { mOnRefuseClick(item) }
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.mTvAgree).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.mTvRefuse).visibility = View.GONE

                helper.itemView.findViewById<TextView>(R.id.mTvStatus).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.mTvDate).visibility = View.VISIBLE
                // Statuses 2, 4 and 5 each get their own label, and every other status except 3
                // falls through to the default label; for example, status 1 or 7 shows the
                // default.
                helper.setText(R.id.mTvStatus,
                    when (item.status) {
                        2 -> {
                            "已移除"
                        }
                        4 -> {
                            "已拒绝"
                        }
                        5 -> {
                            "已退出"
                        }
                        else -> {
                            "已添加"
                        }
                    })
                helper.setText(R.id.mTvDate, DateUtils.formatToYMDFromStrWithSlanting(item.createdAt))
            }
        }
    }

    /**
     * Stores the callback run by refuse buttons, and a later call replaces the earlier one.
     */
    fun setOnRefuseClick(function: (TeamMemberBean.Result) -> Unit) {
        mOnRefuseClick = function
    }

    /**
     * Stores the callback run by agree buttons, and a later call replaces the earlier one.
     */
    fun setOnAgreeClick(function: (TeamMemberBean.Result) -> Unit) {
        mOnAgreeClick = function
    }
}
