/*
 * Binds favorited posts into a three-column grid with a badge for multi-image items. Construction
 * dereferences fragment.activity with !!, so it throws unless the fragment is attached to an
 * activity.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 * @desc 收藏图文
 */
class FavoritePictureAdapter(fragment: Fragment, @LayoutRes layoutRes: Int) :
    BasePictureAdapter(fragment.activity!!, layoutRes) {

    override fun createEvents(): IntArray {
        return intArrayOf(1, 5, 6)
    }

    override fun getPictureWidth(): Int {
        // e.g. a 1080px screen gives 360px tiles.
        return AppUtils.getScreenWidth() / 3
    }

    override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        GlideUtil.loadImage(
            item.mainUrl,
            helper.itemView.findViewById<ImageView>(R.id.mIvPicture),
            mWidth
        )

        // Elvis binds tighter than >, so a null imageCount counts as 0 and only two or more images
        // show the badge; each bind sets visibility both ways because row views are recycled.
        if (item.imageCount ?: 0 > 1) {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.GONE
        }
    }
}
