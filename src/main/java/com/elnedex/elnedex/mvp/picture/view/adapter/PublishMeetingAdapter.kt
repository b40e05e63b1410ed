/*
 * Binds each BasePictureBean to a grid cell with a load-more list adapter. The cell holds a cover
 * image, the brand as title and a "season/city" line. The cover loads at half the screen width, a
 * value read once when the adapter is built. The text colours switch on whether recentStatus
 * equals "1".
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class PublishMeetingAdapter(
  var mActivity: Activity,
  layoutResId: Int
) : BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutResId) {

  var mWidth = AppUtils.getScreenWidth() / 2

  override fun convert(helper: BaseViewHolder, item: BasePictureBean) {

    val url = item.mainUrl
    GlideUtil.loadImage(url, helper.itemView.findViewById<ImageView>(R.id.mIvCover), mWidth, null, R.color.gray_f3)
    helper.setText(R.id.mTvTitle, item.brand)
        .setText(R.id.mTvSeason, "${item.season}/${item.city}")
    // 展示最新状态
    if (("1") == item.recentStatus) {
      helper.itemView.findViewById<TextView>(R.id.mTvTitle).setTextColor(AppUtils.getColor(R.color.white_50))
      helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getColor(R.color.white_50))
    } else {
      helper.itemView.findViewById<TextView>(R.id.mTvTitle).setTextColor(AppUtils.getColor(R.color.white))
      helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getColor(R.color.white_20))

    }
  }

  // 最新状态
  var mIsNeedRecentStatus: Boolean = false
}
