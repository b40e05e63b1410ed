/*
 * Binds each recently updated blogger to a circular avatar and nickname, then sets the left and
 * right margins from the row's position.
 */
package com.elnedex.elnedex.mvp.follow.view.adapter

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 *关注页面最近更新博主Adapter
 */
class FollowNewUpdatedAdapter :
    BaseCustomLoadMoreAdapter<InsBloggerBean, BaseViewHolder>(R.layout.item_follow_updated_blogger) {

    override fun convert(helper: BaseViewHolder, item: InsBloggerBean) {
        // The avatar URL is formatted for a 58 dp target before the circular load.
        val url = AppUtils.formatPictureUrlFromDp(item.headImg, 58)
        GlideUtil.loadUserCircle(url, helper.getView(R.id.mIvBlogger))
        helper.setText(R.id.mTvName, item.nickName)

        // With five items, position 0 gets 14/4 dp, position 4 gets 4/14 dp and positions 1 to 3
        // get 4/4 dp, leaving 8 dp between neighbours; with a single item the first branch wins.
        // Each branch casts to MarginLayoutParams and sets both margins, because reused holders
        // keep their old values.
        when (helper.layoutPosition) {
            0 -> {
                val marginLayoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.leftMargin = AppUtils.dp2px(14f)
                marginLayoutParams.rightMargin = AppUtils.dp2px(4f)
            }
            data.size - 1 -> {
                val marginLayoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.leftMargin = AppUtils.dp2px(4f)
                marginLayoutParams.rightMargin = AppUtils.dp2px(14f)
            }
            else -> {
                val marginLayoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
                marginLayoutParams.leftMargin = AppUtils.dp2px(4f)
                marginLayoutParams.rightMargin = AppUtils.dp2px(4f)
            }
        }
    }
}
