/*
 * Shows favorited videos as a three-column grid of square cells on top of BasePictureAdapter.
 * getPictureWidth gives the cell size, and bindView sizes each cell and fills it with a cover or a
 * frame taken from the video. bindPictureEvent turns a long press into a CircleButtonModel
 * carrying the press position, the item's data and the createEvents array, and hands it to
 * mOnTouch.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.app.Activity
import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import com.elnedex.elnedex.widget.circlebutton.TouchListener
import kotlinx.android.synthetic.main.item_video.view.*

class MineFavoriteVideoAdapter(activity: Activity) :
    BasePictureAdapter(activity, R.layout.item_video) {
    override fun createEvents(): IntArray {
        return intArrayOf(1, 5, 6)
    }

    override fun getPictureWidth(): Int {
        // Divides the screen width, less 4dp, among three columns using integer division. For
        // example, if dp2px(4f) returns 12, a 1080px screen gives (1080 - 12) / 3 = 356px per
        // cell.
        return (AppUtils.getScreenWidth() - AppUtils.dp2px(4f)) / 3
    }

    override fun bindPictureEvent(item: BasePictureBean, helper: BaseViewHolder) {
        // The long-press handler below reads mRawX and mRawY from this same listener, so each bind
        // sets a fresh one on the view.
        val touchListener = TouchListener()
        helper.itemView.setOnTouchListener(touchListener)
        helper.itemView.setOnLongClickListener {
            // Null fields become an empty URL, an empty unionId or platform 0. adapterPosition is
            // read when the press happens, not when the row is bound.
            mOnTouch.invoke(
                CircleButtonModel(
                    touchListener.mRawX,
                    touchListener.mRawY,
                    helper.itemView,
                    CircleButtonModel.PictureModel(
                        arrayListOf(item.videoUrl ?: ""),
                        item.unionId ?: "",
                        item.platformId ?: 0,
                        helper.adapterPosition,
                        item.blogId
                    ), createEvents()
                )
            )
            // Returning true consumes the long press, so no ordinary click follows it.
            return@setOnLongClickListener true
        }
    }

    override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        // Forces the cell to a mWidth-by-mWidth square on every bind. Assigning layoutParams back
        // makes the view apply the new size.
        helper.itemView.mIvPicture.layoutParams.apply {
            this.height = mWidth
            this.width = mWidth
            helper.itemView.mIvPicture.layoutParams = this
        }
        // Without a cover image, fall back to a thumbnail taken from the video
        if (item.mainUrl.isNullOrEmpty() && !item.videoUrl.isNullOrEmpty()) {
            Glide.with(helper.itemView.mIvPicture)
                .load(AppUtils.getVideoThumb(item.videoUrl ?: ""))
                .into(helper.itemView.mIvPicture)
        } else GlideUtil.loadImage(item.mainUrl, helper.itemView.mIvPicture, mWidth)
        // Both icons are set on every bind because recycled holders may keep an earlier state.
        // Video cells always hide the multiple marker and show the play icon.
        helper.itemView.mIvMultiple.visibility = View.GONE
        helper.itemView.mIvPlay.visibility = View.VISIBLE
    }
}
