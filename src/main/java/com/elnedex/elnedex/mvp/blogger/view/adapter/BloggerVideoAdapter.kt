/*
 * Shows video entries as square cells, overriding the shared picture adapter's width, binding and
 * long-press event. Each image is sized to mWidth on both sides. It loads the cover URL, or a
 * thumbnail from the video URL when there is no cover. A touch listener records the raw touch
 * point, and a long press sends that point, the video URL and the item's identifiers to mOnTouch
 * as a CircleButtonModel.
 */
package com.elnedex.elnedex.mvp.blogger.view.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import com.elnedex.elnedex.widget.circlebutton.TouchListener

class BloggerVideoAdapter(activity: Activity) : BasePictureAdapter(activity, R.layout.item_video) {
    override fun createEvents(): IntArray {
        return intArrayOf(1, 2)
    }
    override fun getPictureWidth(): Int {
      // The screen width less 4dp is split three ways. For example, a 1080px screen with dp2px(4f)
      // = 12 gives (1080 - 12) / 3 = 356px, and integer division drops any remainder.
      return (AppUtils.screenWidth - AppUtils.dp2px(4f))/3
    }
    override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        val mIvPicture = helper.itemView.findViewById<ImageView>(R.id.mIvPicture)
        val layoutParams = mIvPicture.layoutParams
        // Setting both sides to mWidth makes every cell square, whatever the image's own ratio.
        layoutParams.height = mWidth
        layoutParams.width = mWidth
        helper.itemView.findViewById<ImageView>(R.id.mIvPicture).layoutParams = layoutParams
        val mainUrl = item.mainUrl
        val videoUrl = item.videoUrl
        // Without a cover image, fall back to a frame of the video
        if (mainUrl.isNullOrEmpty() && !videoUrl.isNullOrEmpty()) {
            Glide.with(helper.itemView.findViewById<ImageView>(R.id.mIvPicture))
                .load(AppUtils.getVideoThumb(videoUrl)).into(
                    helper.itemView.findViewById<ImageView>(R.id.mIvPicture)
                )
        } else {
            // This branch runs when a cover URL exists, and also when both URLs are null or empty,
            // in which case loadImage receives that empty cover.
            GlideUtil.loadImage(
                item.mainUrl,
                helper.itemView.findViewById<ImageView>(R.id.mIvPicture),
                mWidth
            )
        }
        // Both visibilities are set on every bind, so a recycled holder always shows the play icon
        // and hides the multiple icon.
        helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.GONE
        helper.itemView.findViewById<ImageView>(R.id.mIvPlay).visibility = View.VISIBLE
    }

    override fun bindPictureEvent(item: BasePictureBean, helper: BaseViewHolder) {
        // A new listener is made on each bind, and the long-press lambda reads the last raw
        // coordinates it captured.
        val touchListener = TouchListener()
        helper.itemView.setOnTouchListener(touchListener)
        helper.itemView.setOnLongClickListener {
            // Only the video URL is sent, as a one-element list. A null URL or unionId becomes an
            // empty string, and a missing platformId becomes 0.
            mOnTouch.invoke(
                CircleButtonModel(
                    touchListener.mRawX,
                    touchListener.mRawY,
                    helper.itemView,
                    CircleButtonModel.PictureModel(
                        arrayListOf(item.videoUrl.orEmpty()),
                        item.unionId.orEmpty(),
                        item.platformId ?: 0,
                        helper.adapterPosition,
                        item.blogId
                    ),
                    createEvents()
                )
            )
            // Returning true consumes the long press.
            true
        }
    }
}
