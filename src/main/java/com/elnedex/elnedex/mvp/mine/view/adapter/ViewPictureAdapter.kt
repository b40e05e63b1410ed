/*
 * Fills an album grid with square image or video cells, a quarter of the screen wide. The media
 * type comes from the SpUserInfoUtils delegate under "recentMediaType", defaulting to 0 for
 * images, and both binding methods branch on it. bindView loads the cover and sets the multi-image
 * and play badges. bindPictureEvent fires on long press: it records the finger position and passes
 * the item's URLs, ids and position to mOnTouch as a CircleButtonModel.
 */
package com.elnedex.elnedex.mvp.mine.view.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import com.elnedex.elnedex.widget.circlebutton.TouchListener

/**
 * 用户相册内容的Item
 * 展示图片和视频，支持长按
 *
 */
class ViewPictureAdapter(
    fragment: Fragment,
    layout: Int // 布局id
) : BasePictureAdapter(fragment.activity!!, layout) {

    // 媒体类型 0:图片 其他:视频
    private var mMediaType: Int by SpUserInfoUtils("recentMediaType", 0)
    private var mFragment: Fragment = fragment

    /**
     * Read-only view of the media type, so callers can tell which branch the binding and
     * long-press code take.
     */
    val mediaType: Int
        get() = mMediaType

    override fun getPictureWidth(): Int {
        // Four cells per row; for example, a 1080-pixel-wide screen gives 270.
        return AppUtils.screenWidth / 4
    }

    /**
     * These event ids go with every long-press model built in bindPictureEvent.
     */
    override fun createEvents(): IntArray {
        return intArrayOf(1, 2)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun bindPictureEvent(item: BasePictureBean, helper: BaseViewHolder) {
        // The listener keeps the raw pointer position, and the long-press handler reads it as
        // mRawX and mRawY.
        val touchListener = TouchListener()
        helper.itemView.setOnTouchListener(touchListener)
        helper.itemView.setOnLongClickListener {

            // 回调外部处理
            var data: ArrayList<String>
            // Image posts send every detail URL, or just mainUrl when detailUrls is null or empty.
            // Video posts send only videoUrl. A missing URL becomes an empty string, so the list
            // always has one entry or more.
            if (mMediaType == 0) {
                // 由于不是必传字段，如果为空，为单图的帖子
                data = if (!item.detailUrls.isNullOrEmpty()) {
                    item.detailUrls!!
                } else {
                    val arr = ArrayList<String>()
                    arr.add(item.mainUrl ?: "")
                    arr
                }
            } else {
                data = arrayListOf(item.videoUrl ?: "")
            }
            // A null unionId or platformId falls back to "" or 0. adapterPosition is read when the
            // press happens, not when the cell was bound.
            mOnTouch(
                CircleButtonModel(
                    touchListener.mRawX,
                    touchListener.mRawY,
                    helper.itemView,
                    CircleButtonModel.PictureModel(
                        data,
                        item.unionId ?: "",
                        item.platformId ?: 0,
                        helper.adapterPosition,
                        item.blogId
                    ),
                    createEvents()
                )
            )
            // Returning true consumes the long press, so no ordinary click follows it.
            return@setOnLongClickListener true
        }
    }


    override fun bindView(
        helper: BaseViewHolder,
        item: BasePictureBean
    ) {
        val picture = helper.itemView.findViewById<ImageView>(R.id.mIvPicture)
        val multiple = helper.itemView.findViewById<ImageView>(R.id.mIvMultiple)
        val play = helper.itemView.findViewById<ImageView>(R.id.mIvPlay)
        // 调整图片大小
        val params = picture.layoutParams
        // Makes the picture square, mWidth on each side.
        params.height = mWidth
        params.width = mWidth
        // Image cells show the multi badge only when imageCount is above 1 (null counts as 0), and
        // they always hide the play badge.
        if (mMediaType == 0) {
            GlideUtil.loadImage(item.mainUrl, picture, mWidth)
            //判断是否要展示多图标识
            if ((item.imageCount ?: 0) > 1) {
                multiple.visibility = View.VISIBLE
            } else {
                multiple.visibility = View.GONE
            }
            play.visibility = View.GONE
        } else {
            // 如果视频帖子mainUrl为空的话就取videoUrl来加载【处理服务端返回的数据视频没有封面的情况】
            if (item.mainUrl.isNullOrEmpty() && !item.videoUrl.isNullOrEmpty()) {
                // With no cover but a video URL, the thumbnail from AppUtils.getVideoThumb is
                // loaded without the mWidth sizing that GlideUtil gets.
                Glide.with(picture)
                    .load(AppUtils.getVideoThumb(item.videoUrl ?: ""))
                    .into(picture)
            } else {
                GlideUtil.loadImage(item.mainUrl, picture, mWidth)
            }
            // Video cells always hide the multi badge and show the play badge.
            multiple.visibility = View.GONE
            play.visibility = View.VISIBLE
        }

    }




}
