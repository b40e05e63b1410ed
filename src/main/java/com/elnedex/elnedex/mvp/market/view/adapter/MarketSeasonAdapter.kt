/*
 * Binds each season tile: one cover picture sized to half the screen width, plus the season label.
 * The label colour depends on the item's recentStatus.
 */
package com.elnedex.elnedex.mvp.market.view.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.market.model.MarketListBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class MarketSeasonAdapter(var mActivity: Activity, layoutRes: Int) : BaseCustomLoadMoreAdapter<MarketListBean, BaseViewHolder>(layoutRes) {
    /**
     * Half the screen width in pixels (1080 gives 540), passed to loadImage as the target size for
     * the cover.
     */
    var mWidth: Int = AppUtils.getScreenWidth() / 2
    override fun convert(helper: BaseViewHolder, item: MarketListBean) {
        // Only the first URL is used, and a null or empty list skips the image load.
        item.urlList?.firstOrNull()?.let {
            GlideUtil.loadImage(it, helper.itemView.findViewById<ImageView>(R.id.mIvCover), mWidth)
        }
        helper.setText(R.id.mTvSeason, item.season.toString())
        // Both branches set the colour so a reused tile does not keep the previous item's colour.
        // "1" gives white_50; every other value gives white.
        if (item.recentStatus == "1") {
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getColor(R.color.white_50))
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getColor(R.color.white))
        }

    }

}
