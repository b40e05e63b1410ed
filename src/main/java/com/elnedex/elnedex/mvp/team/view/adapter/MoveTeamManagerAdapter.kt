/*
 * Binds each TeamMemberBean.Result row to an avatar, a name, a phone number and a move button, and
 * a tap on that button passes the row's item to the callback registered with setOnFollowClick.
 */
package com.elnedex.elnedex.mvp.team.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.team.model.TeamMemberBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class MoveTeamManagerAdapter(layout: Int) : BaseCustomLoadMoreAdapter<TeamMemberBean.Result,
        BaseViewHolder>(layout) {
    /**
     * Only setOnFollowClick sets this, so it must be called before any move button is tapped,
     * because reading an unset lateinit throws.
     */
    private lateinit var mOnMoveClick: (TeamMemberBean.Result) -> Unit

    override fun convert(helper: BaseViewHolder, item: TeamMemberBean.Result) {
        GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(item.avatar, 52), helper.itemView.findViewById<ImageView>(R.id.mIvAvatar))
        helper.setText(R.id.mTvName, item.name)
        helper.setText(R.id.mTvPhoneNumber, item.phone)
        // The listener is replaced on every bind, so a recycled row reports the item it currently
        // shows.
        helper.itemView.findViewById<TextView>(R.id.mTvMove).setOnClickListener { mOnMoveClick(item) }
    }

    fun setOnFollowClick(onMoveClick: (TeamMemberBean.Result) -> Unit) {
        mOnMoveClick = onMoveClick
    }
}
