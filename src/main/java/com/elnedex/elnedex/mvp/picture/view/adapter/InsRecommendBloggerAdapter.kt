/*
 * Binds recommended-blogger rows with a name, a circular avatar, a follow button reflecting the
 * subscribe flag, and up to three preview images. Follow clicks go to the callback from
 * setOnFollowClick. It must be set before any click, because the field is lateinit and an early
 * click would fail.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.LoadingButton

class InsRecommendBloggerAdapter(layout: Int) : BaseCustomLoadMoreAdapter<InsBloggerBean, BaseViewHolder>(layout) {



    override fun convert(helper: BaseViewHolder, item: InsBloggerBean) {
        helper.setText(R.id.mTvName, item.nickName)
        val header = AppUtils.formatPictureUrlFromDp(item.headImg, 72)
        GlideUtil.loadUserCircle(header, helper.itemView.findViewById(R.id.mIvHeader))
        // A subscribe value of exactly 1 shows the button as selected; any other value shows it as
        // unselected.
        if (item.subscribe == 1) {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_SELECTED)
        } else {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_UNSELECTED)
        }
        // The button enters the loading state before the callback runs. Within this adapter it
        // leaves that state only when the row is bound again.
        helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).setOnClickListener {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_LOADING)
            mOnFollowClick.invoke(item)
        }
        // A null list, or fewer than three URLs, passes an empty string for each missing slot.
        GlideUtil.loadImage(
            item.urlList?.getOrNull(0) ?: "",
            helper.itemView.findViewById(R.id.mIvOne),
            AppUtils.dp2px(75f)
        )
        GlideUtil.loadImage(
            item.urlList?.getOrNull(1) ?: "",
            helper.itemView.findViewById(R.id.mIvTwo),
            AppUtils.dp2px(75f)
        )
        GlideUtil.loadImage(
            item.urlList?.getOrNull(2) ?: "",
            helper.itemView.findViewById(R.id.mIvThree),
            AppUtils.dp2px(75f)
        )
    }

    private lateinit var mOnFollowClick: (InsBloggerBean) -> Unit

    fun setOnFollowClick(onFollowClick: (InsBloggerBean) -> Unit) {
        this.mOnFollowClick = onFollowClick
    }
}
