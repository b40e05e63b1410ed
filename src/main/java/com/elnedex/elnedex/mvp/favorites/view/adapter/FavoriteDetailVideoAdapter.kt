/*
 * Shows favorited videos as two-column tiles and opens a circle-button menu on long press.
 * bindView chooses the cover source and forces the video badges. bindPictureEvent gives each bound
 * row a fresh TouchListener and a long-click handler, which packs the item, the touch coordinates
 * and createEvents() into a CircleButtonModel and passes it to mOnTouch.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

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

class FavoriteDetailVideoAdapter(activity: Activity) :
    BasePictureAdapter(activity, R.layout.item_video) {

    override fun createEvents(): IntArray {
        return intArrayOf(1, 7, 5, 6)
    }


    override fun getPictureWidth(): Int {
        // Two columns across the screen, less 4dp; e.g. 1080px at density 3 gives (1080 - 12) / 2
        // = 534, with integer division dropping any remainder.
        return (AppUtils.getScreenWidth() - AppUtils.dp2px(4F)) / 2
    }

    override fun bindPictureEvent(item: BasePictureBean, helper: BaseViewHolder) {
        // A new listener per bind; the long-click handler reads mRawX and mRawY from it.
        val touchListener = TouchListener()
        helper.itemView.setOnTouchListener(touchListener)
        helper.itemView.setOnLongClickListener {
            // Null fields fall back to an empty url, an empty id or platform 0; adapterPosition is
            // read at press time, not bind time.
            val pictureModel = CircleButtonModel.PictureModel(
                arrayListOf(item.videoUrl ?: ""),
                item.unionId ?: "",
                item.platformId ?: 0, helper.adapterPosition,
                item.blogId
            )
            mOnTouch.invoke(
                CircleButtonModel(
                    touchListener.mRawX, touchListener.mRawY,
                    helper.itemView,
                    pictureModel,
                    createEvents()
                )
            )
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

    override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        // Without a cover image, fall back to a thumbnail taken from the video
        if (item.mainUrl.isNullOrEmpty() && !item.videoUrl.isNullOrEmpty()) {
            Glide.with(helper.itemView.findViewById<ImageView>(R.id.mIvPicture))
                .load(AppUtils.getVideoThumb(item.videoUrl ?: ""))
                .into(helper.itemView.findViewById<ImageView>(R.id.mIvPicture))
        } else {
            // This branch also runs when both urls are empty, passing the empty mainUrl on.
            GlideUtil.loadImage(
                item.mainUrl,
                helper.itemView.findViewById<ImageView>(R.id.mIvPicture),
                mWidth
            )
        }
        // Every video tile hides the multi-image badge and shows the play icon, whatever the item
        // holds.
        helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.GONE
        helper.itemView.findViewById<ImageView>(R.id.mIvPlay).visibility = View.VISIBLE
    }
}
