/*
 * Binds blogger cards for a discovery list, each with a nickname, a circular avatar, a follow
 * button and three preview pictures. The follow button's look is set from the bean's subscribe
 * flag on every bind. A tap switches the button to loading and hands the bean to the callback
 * given at construction. The next bind sets the button again from subscribe. The preview width is
 * shared by all rows and computed once per adapter.
 */
package com.elnedex.elnedex.mvp.ins.view.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.IconLoadingButton
import com.elnedex.elnedex.widget.LoadingButton

class FindInsBloggerAdapter(onFollowClick: (InsBloggerBean) -> Unit) :
    BaseCustomLoadMoreAdapter<InsBloggerBean, BaseViewHolder>(R.layout.item_find_ins_blogger) {

    private var mOnFollowClick: (InsBloggerBean) -> Unit = onFollowClick

    /**
     * Example: on a 1080 px screen where dp2px(30f) is 90, each preview gets (1080 - 90) / 3 = 330
     * px.
     */
    var mImageWidth: Int = (AppUtils.screenWidth - AppUtils.dp2px(30f)) / 3
    override fun convert(helper: BaseViewHolder, item: InsBloggerBean) {
        helper.setText(R.id.mTvName, item.nickName)
        // 头像
        val avatar = AppUtils.formatPictureUrlFromDp(item.headImg, 40)
        GlideUtil.loadUserCircle(avatar, helper.itemView.findViewById<ImageView>(R.id.mIvHeader))
        // 关注
        when (item.subscribe) {
            // Only a subscribe value of 1 counts as followed; null or any other value shows the
            // unfollowed state.
            1 -> {
                helper.itemView.findViewById<IconLoadingButton>(R.id.mLbFollow).changeStatus(LoadingButton.STATUS_SELECTED)
            }
            else -> {
                helper.itemView.findViewById<IconLoadingButton>(R.id.mLbFollow).changeStatus(LoadingButton.STATUS_UNSELECTED)
            }
        }
        // 关注超级ins
        helper.itemView.findViewById<IconLoadingButton>(R.id.mLbFollow).setOnClickListener {
            // The listener is set again on every bind, so the bean passed on is the one currently
            // shown in this recycled row.
            helper.itemView.findViewById<IconLoadingButton>(R.id.mLbFollow).changeStatus(LoadingButton.STATUS_LOADING)
            mOnFollowClick.invoke(item)
        }

        // A null list or a missing index falls back to an empty string, so each of the three slots
        // still gets a load call on every bind.
        GlideUtil.loadImage(item.urlList?.getOrNull(0) ?: "", helper.itemView.findViewById<ImageView>(R.id.mIvLeft), mImageWidth)
        GlideUtil.loadImage(item.urlList?.getOrNull(1) ?: "", helper.itemView.findViewById<ImageView>(R.id.mIvCenter), mImageWidth)
        GlideUtil.loadImage(item.urlList?.getOrNull(2) ?: "", helper.itemView.findViewById<ImageView>(R.id.mIvRight), mImageWidth)
    }
}
