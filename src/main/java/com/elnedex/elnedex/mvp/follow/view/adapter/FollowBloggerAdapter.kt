/*
 * Binds each followed-blogger row with a circular avatar, a nickname and a LoadingButton that
 * shows the follow state. Tapping the button switches it to loading and hands the bound item to
 * the mOnFollowClick callback given to the constructor.
 */
package com.elnedex.elnedex.mvp.follow.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.LoadingButton

class FollowBloggerAdapter(layoutRes: Int,var mOnFollowClick: (InsBloggerBean) -> Unit) :
    BaseCustomLoadMoreAdapter<InsBloggerBean, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder, item: InsBloggerBean) {
        // The avatar URL is built by AppUtils.formatPictureUrlFromDp from headImg with a size of
        // 40.
        GlideUtil.loadUserCircle(
            AppUtils.formatPictureUrlFromDp(item.headImg, 40),
            helper.itemView.findViewById(R.id.mIvHeader)
        )
        helper.setText(R.id.mTvName, item.nickName)
        // Only subscribe equal to 1 shows selected; null or any other value shows unselected.
        // Because every bind sets the status from the item, rebinding a row replaces a leftover
        // loading state.
        if (item.subscribe != null && item.subscribe == 1) {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_SELECTED)
        } else {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_UNSELECTED)
        }
        helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).setOnClickListener {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_LOADING)
            mOnFollowClick.invoke(item)
        }

    }
}
