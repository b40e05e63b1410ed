/*
 * Binds recommended bloggers. Each item shows the nickname, a circular avatar sized for 66dp and a
 * follow button whose state mirrors the subscribe flag. Tapping the button puts it into a loading
 * state and passes the blogger to the callback set through setOnFollowClick. The left and right
 * margins widen at the first and last positions.
 */
package com.elnedex.elnedex.mvp.blogger.view.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.LoadingButton

class BloggerDetailRecommendAdapter(layout: Int) :
    BaseCustomLoadMoreAdapter<InsBloggerBean, BaseViewHolder>(layout) {
    /**
     * This is unset until setOnFollowClick runs, so a tap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnFollowClick: (InsBloggerBean) -> Unit
    override fun convert(helper: BaseViewHolder, item: InsBloggerBean) {
        helper.setText(R.id.mTvBlogName, item.nickName)
        val headUrl = AppUtils.formatPictureUrlFromDp(item.headImg, 66)
        val mIvHeader = helper.getView<ImageView>(R.id.mIvHeader)
        GlideUtil.loadUserCircle(headUrl, mIvHeader)
        // Only a subscribe value of exactly 1 shows as selected, and every other value shows as
        // unselected.
        if (item.subscribe == 1)
            helper.getView<LoadingButton>(R.id.mTvFollow)
                .changeStatus(LoadingButton.STATUS_SELECTED)
        else helper.getView<LoadingButton>(R.id.mTvFollow)
            .changeStatus(LoadingButton.STATUS_UNSELECTED)
        helper.getView<LoadingButton>(R.id.mTvFollow).setOnClickListener {
            // Within this adapter, only a later rebind leaves the loading state, because convert
            // resets the status from subscribe.
            helper.getView<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_LOADING)
            mOnFollowClick.invoke(item)
        }
        val mLayoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // The first item gets 14dp left and 8dp right, the last item gets 8dp left and 14dp right,
        // and all others get 8dp each. With one item, position 0 takes the first branch, so its
        // right margin stays 8dp.
        if (helper.layoutPosition == 0) {
            mLayoutParams.leftMargin = AppUtils.dp2px(14f)
            mLayoutParams.rightMargin = AppUtils.dp2px(8f)
        } else if (helper.layoutPosition == data.size - 1) {
            mLayoutParams.leftMargin = AppUtils.dp2px(8f)
            mLayoutParams.rightMargin = AppUtils.dp2px(14f)
        } else {
            mLayoutParams.leftMargin = AppUtils.dp2px(8f)
            mLayoutParams.rightMargin = AppUtils.dp2px(8f)
        }
    }

    fun setOnFollowClick(onFollowClick: ((InsBloggerBean) -> Unit)) {
        mOnFollowClick = onFollowClick
    }

}
