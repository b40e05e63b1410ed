/*
 * Shows favorites in a four-column grid where each item carries its own isSelected flag. convert
 * reads the flag to show or hide the selection overlay, and notifySelectedStatus writes the flag
 * over a range and then rebinds the whole list.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 * @desc 批量收藏列表
 */
class FavoritesBatchPictureAdapter(@LayoutRes layoutRes: Int) :
    BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutRes) {

    /**
     * Public and mutable; a new value applies only to rows bound after the change.
     */
    var mWidth = AppUtils.getScreenWidth() / 4

    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        // Tags the row view with its layout position as of this bind.
        helper.itemView.setTag(helper.layoutPosition)
        GlideUtil.loadImage(
            item.mainUrl,
            helper.itemView.findViewById<ImageView>(R.id.mIvPicture),
            mWidth
        )

        if (item.imageCount ?: 0 > 1) {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.GONE
        }

        // A null isSelected counts as unselected, hiding the overlay and the check mark.
        if (item.isSelected == true) {
            helper.itemView.findViewById<View>(R.id.mBgView).visibility = View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.mIvSelected).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<View>(R.id.mBgView).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.mIvSelected).visibility = View.GONE
        }
    }


    /**
     * 更新选择状态
     *  start 从第几个开始
     *  end 到第几个结束
     *  isSelected 是否是选中状态
     */
    fun notifySelectedStatus(start: Int, end: Int, isSelected: Boolean) {
        // Indices are inclusive; e.g. start 2, end 4 sets items 2, 3 and 4. getOrNull skips
        // indices outside the list, including negative ones.
        if (start == end) {
            mData.getOrNull(start)?.isSelected = isSelected
        } else if (start <= end) {
            for (i in start..end) {
                mData.getOrNull(i)?.isSelected = isSelected
            }
        }
        // Runs even when start > end changed nothing, so every visible row is rebound.
        notifyDataSetChanged()
    }
}
