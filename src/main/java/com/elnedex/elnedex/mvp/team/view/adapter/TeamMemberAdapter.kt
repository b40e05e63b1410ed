/*
 * Binds team member rows with name, phone, join date and avatar, and decides for each row whether
 * the trailing more button appears and what it says. The choice depends on two flags read through
 * SpUserInfoUtils and on the item's self value. Taps on that button reach the adapter's
 * child-click listener and are not handled here.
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
import com.elnedex.elnedex.utils.SpUserInfoUtils

class TeamMemberAdapter(layout: Int) : BaseCustomLoadMoreAdapter<TeamMemberBean.Result,
        BaseViewHolder>(layout) {
    /**
     * Both flags use the SpUserInfoUtils delegate under the keys shown, default to false, and are
     * checked for every row in convert.
     */
    var mIsManager by SpUserInfoUtils("is_manager", false)
    var mOnlySelfTeam by SpUserInfoUtils("only_self_team", false)
    override fun convert(helper: BaseViewHolder, item: TeamMemberBean.Result) {
        helper.setText(R.id.mTvName, item.name)
        helper.setText(R.id.mTvPhone, item.phone)
        // The formatted creation date is shown with a fixed suffix appended.
        helper.setText(R.id.mTvJoinTime, "${DateUtils.formatToYMDFromStrWithSlanting(item.createdAt)}加入")
        val ivHeader = helper.itemView.findViewById<ImageView>(R.id.mIvHeader)
        GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(item.avatar, 52), ivHeader)
        helper.addOnClickListener(R.id.mTvMore)
        // The button is made visible before the inner branches, so a recycled row that hid it
        // earlier shows it again. For example, a manager's own row hides it when only_self_team is
        // true and shows move_admin when that flag is false, and a row whose self is false or null
        // shows remove_member.
        if (mIsManager) {
            helper.itemView.findViewById<TextView>(R.id.mTvMore).visibility = View.VISIBLE
            if (item.self == true) {
                if (mOnlySelfTeam) {
                    helper.itemView.findViewById<TextView>(R.id.mTvMore).visibility = View.GONE
                } else {
                    helper.setText(R.id.mTvMore, AppUtils.getString(R.string.move_admin))
                }
            } else {
                helper.setText(R.id.mTvMore, AppUtils.getString(R.string.remove_member))
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvMore).visibility = View.GONE
        }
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
    }
}
