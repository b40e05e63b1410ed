/*
 * Binds recommended blogger cards with a nickname, a circular avatar, a follow button and three
 * preview pictures, in a layout the caller supplies. The follow button mirrors the bean's
 * subscribe flag: 1 means followed, and any other value means not followed. A tap shows loading
 * and passes the bean to the handler held in mSubClick. The preview width is fixed once, when the
 * adapter is built.
 */
package com.elnedex.elnedex.mvp.ins.view.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.IconLoadingButton
import com.elnedex.elnedex.widget.LoadingButton

class RecommendInsBloggerAdapter(layoutRes: Int, sucClick: (InsBloggerBean) -> Unit) :
    BaseCustomLoadMoreAdapter<InsBloggerBean, BaseViewHolder>(layoutRes) {

    /**
     * This field is public and mutable, and the click listener reads it at tap time, so replacing
     * it changes the handler for rows already bound.
     */
    var mSubClick: (InsBloggerBean) -> Unit = sucClick
    /**
     * Example: on a 1080 px screen where dp2px(120f) is 360, each preview gets (1080 - 360) / 3 =
     * 240 px, narrower than in the discovery adapter because of the larger margin.
     */
    var mImageWidth: Int = (AppUtils.screenWidth - AppUtils.dp2px(120f)) / 3
    override fun convert(helper: BaseViewHolder, item: InsBloggerBean) {
        helper.itemView.findViewById<TextView>(R.id.mTvName).text = item.nickName
        // 头像
        val avatar = AppUtils.formatPictureUrlFromDp(item.headImg, 40)
        GlideUtil.loadUserCircle(avatar, helper.itemView.findViewById<ImageView>(R.id.mIvHeader))
        // 关注
        when (item.subscribe) {
            1 -> {
                helper.itemView.findViewById<IconLoadingButton>(R.id.mLbFollow).changeStatus(LoadingButton.STATUS_SELECTED)
            }
            else -> {
                helper.itemView.findViewById<IconLoadingButton>(R.id.mLbFollow).changeStatus(LoadingButton.STATUS_UNSELECTED)
            }
        }
        // 关注超级ins
        helper.itemView.findViewById<IconLoadingButton>(R.id.mLbFollow).setOnClickListener {
            // The listener is replaced on each bind, so it sends this row's current bean; a later
            // bind sets the button again from subscribe.
            helper.itemView.findViewById<IconLoadingButton>(R.id.mLbFollow).changeStatus(LoadingButton.STATUS_LOADING)
            mSubClick.invoke(item)
        }
        // A null list or a missing index becomes an empty string, so all three slots get a load
        // call on every bind.
        GlideUtil.loadImage(item.urlList?.getOrNull(0) ?: "", helper.itemView.findViewById<ImageView>(R.id.mIvLeft), mImageWidth)
        GlideUtil.loadImage(
            item.urlList?.getOrNull(1) ?: "",
            helper.itemView.findViewById<ImageView>(R.id.mIvCenter),
            mImageWidth
        )
        GlideUtil.loadImage(
            item.urlList?.getOrNull(2) ?: "",
            helper.itemView.findViewById<ImageView>(R.id.mIvRight),
            mImageWidth
        )


    }
}
