/*
 * Shows the pictures inside one favorite group as a two-column grid, with a badge on multi-image
 * items.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 * @desc 收藏套图 列表
 */
class FavoritePictureGroupDetailAdapter(activity: Activity, @LayoutRes layoutRes: Int) :
    BasePictureAdapter(activity, layoutRes) {

    override fun createEvents(): IntArray {
        return intArrayOf(1, 5, 6)
    }

    override fun getPictureWidth(): Int {
        // e.g. a 1080px screen gives 540px tiles.
        return AppUtils.getScreenWidth() / 2
    }

    override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        GlideUtil.loadImage(
            item.mainUrl,
            helper.itemView.findViewById<ImageView>(R.id.mIvPicture),
            mWidth
        )

        // A null imageCount counts as 0; both branches set visibility so recycled rows drop a
        // stale badge.
        if (item.imageCount ?: 0 > 1) {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.GONE
        }
    }
}
