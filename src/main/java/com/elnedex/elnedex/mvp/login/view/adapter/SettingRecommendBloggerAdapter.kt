/*
 * Shows a horizontal, load-more list of recommended bloggers. Each row binds the blogger's round
 * avatar, name, a follow button and up to three preview images. The host must register a follow
 * callback through setOnFollowClick before any row's button can be tapped. On a tap, the button
 * switches to its loading state and the callback receives that row's blogger, so the caller
 * decides the final button state.
 */
package com.elnedex.elnedex.mvp.login.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseHorizontalCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.LoadingButton

class SettingRecommendBloggerAdapter(layout: Int) :
    BaseHorizontalCustomLoadMoreAdapter<InsBloggerBean, BaseViewHolder>(layout) {
    /**
     * This is lateinit, so a follow tap before setOnFollowClick has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnFollowClick: (blogger: InsBloggerBean) -> Unit
    override fun convert(helper: BaseViewHolder, item: InsBloggerBean) {
        helper.setText(R.id.mTvName, item.nickName)
        // The avatar URL is formatted for a 72 dp size before the circular load.
        GlideUtil.loadUserCircle(
            AppUtils.formatPictureUrlFromDp(item.headImg, 72),
            helper.itemView.findViewById<ImageView>(R.id.mIvHeader)
        )

        // Only subscribe == 1 shows the selected state; every other value, including 0, shows
        // unselected.
        if (item.subscribe == 1) {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow)
                .changeStatus(LoadingButton.STATUS_SELECTED)
        } else {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow)
                .changeStatus(LoadingButton.STATUS_UNSELECTED)
        }
        // The listener is set again on every bind, so a recycled row always reports the item it
        // currently shows.
        helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).setOnClickListener {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_LOADING)
            mOnFollowClick(item)
        }

        // The three preview slots take urlList entries 0 to 2. A null list or one shorter than
        // three gives an empty URL for each missing slot.
        GlideUtil.loadImage(
            item.urlList?.getOrNull(0).orEmpty(),
            helper.itemView.findViewById<ImageView>(R.id.mIvOne),
            AppUtils.dp2px(75.0f)
        )
        GlideUtil.loadImage(
            item.urlList?.getOrNull(1).orEmpty(),
            helper.itemView.findViewById<ImageView>(R.id.mIvTwo),
            AppUtils.dp2px(75.0f)
        )
        GlideUtil.loadImage(
            item.urlList?.getOrNull(2).orEmpty(),
            helper.itemView.findViewById<ImageView>(R.id.mIvThree),
            AppUtils.dp2px(75.0f)
        )
    }

    fun setOnFollowClick(onFollowClick: (blogger: InsBloggerBean) -> Unit) {
        mOnFollowClick = onFollowClick
    }
}
