/*
 * Supplies the settings a BasePictureAdapter subclass needs for publish-meeting pictures: the
 * event ids 1 and 2, a picture width of one third of the screen, and a per-item binding. bindView
 * loads the main image on a white placeholder. It then shows a marker only when the item holds
 * more than one image.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class PublishMeetingPictureAdapter(
  activity: Activity,
  layoutResId: Int
) : BasePictureAdapter(activity, layoutResId) {


  override fun createEvents(): IntArray {
    return intArrayOf(
        1,
        2
    )
  }

  override fun getPictureWidth(): Int {
    return AppUtils.getScreenWidth() / 3
  }


  override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
    GlideUtil.loadImage(item.mainUrl, helper.itemView.findViewById<ImageView>(R.id.mIvPicture), mWidth, null, R.color.white)

    // A null imageCount counts as 0, so the marker stays hidden. Both visibility branches are set
    // because reused cells would otherwise keep the previous item's state.
    if ((item.imageCount ?: 0) > 1) helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.VISIBLE
    else helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.GONE

  }
}
