/*
 * Shows favorites as a strip of fixed 60dp thumbnails, where the first item gets a 14dp leading
 * margin and a multi-image badge marks items with more than one image. A BatchPictureLoadMoreView
 * replaces the default load-more footer.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.BatchPictureLoadMoreView

/**
 * @desc 批量收藏列表
 */
class FavoritesBatchTopPictureAdapter(@LayoutRes layoutRes: Int) :
    BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutRes) {

    var mWidth = AppUtils.dp2px(60F)

    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        // Tags the row view with its layout position as of this bind.
        helper.itemView.setTag(helper.layoutPosition)
        GlideUtil.loadImage(
            item.mainUrl,
            helper.itemView.findViewById<ImageView>(R.id.mIvPicture),
            mWidth
        )

        // Only position 0 gets the margin; the else branch resets it to 0 because a recycled
        // first-row view would otherwise keep it. The cast throws if the item view's layout params
        // are not RecyclerView.LayoutParams.
        if (helper.layoutPosition == 0) {
            (helper.itemView.layoutParams as RecyclerView.LayoutParams).leftMargin =
                AppUtils.dp2px(14F)
        } else {
            (helper.itemView.layoutParams as RecyclerView.LayoutParams).leftMargin =
                AppUtils.dp2px(0F)
        }

        // A null imageCount counts as 0, so only two or more images show the badge.
        if (item.imageCount ?: 0 > 1) {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.GONE
        }
    }

    /**
     * Supplies the custom footer view used while more items load.
     */
    override fun getCustomLoadMoreView(): LoadMoreView {
        return BatchPictureLoadMoreView()
    }
}
