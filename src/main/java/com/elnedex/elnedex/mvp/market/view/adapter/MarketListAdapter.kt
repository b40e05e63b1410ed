/*
 * Binds each market row: up to three pictures requested at a third of the screen width, the
 * formatted source date, the season, the name and a fixed-colour brand strip. The base load-more
 * adapter calls convert once for every row it shows. The row's recentStatus picks one of two text
 * colour schemes.
 */
package com.elnedex.elnedex.mvp.market.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.market.model.MarketListBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil

class MarketListAdapter(layoutRes: Int) : BaseCustomLoadMoreAdapter<MarketListBean, BaseViewHolder>(layoutRes) {
    /**
     * A third of the screen width in pixels (1080 gives 360), so the three thumbnails share one
     * row; it is read on every bind, so changing it affects rows bound afterwards.
     */
    var mWidth: Int = AppUtils.getScreenWidth() / 3

    override fun convert(helper: BaseViewHolder, item: MarketListBean) {
        // getOrNull with the empty-string fallback means a null list, or one with fewer than three
        // URLs, never throws; a two-item list still formats url2, from "".
        val url0 = AppUtils.formatPictureUrlFromPx(item.urlList?.getOrNull(0) ?: "", mWidth)
        val url1 = AppUtils.formatPictureUrlFromPx(item.urlList?.getOrNull(1) ?: "", mWidth)
        val url2 = AppUtils.formatPictureUrlFromPx(item.urlList?.getOrNull(2) ?: "", mWidth)
        GlideUtil.loadImage(url0, helper.itemView.findViewById<ImageView>(R.id.mIvOne))
        GlideUtil.loadImage(url1, helper.itemView.findViewById<ImageView>(R.id.mIvTwo))
        GlideUtil.loadImage(url2, helper.itemView.findViewById<ImageView>(R.id.mIvThree))

        helper.itemView.findViewById<TextView>(R.id.mTvDate).text = DateUtils.formatToYMD(item.sourceTime)
        helper.itemView.findViewById<TextView>(R.id.mTvSeason).text = item.season
        // The brand strip gets the same colour for every item, whatever its data.
        helper.itemView.findViewById<View>(R.id.mViewBrand).setBackgroundColor(AppUtils.getColor(R.color.orange_d3))
        helper.setText(R.id.mTvName, item.marketName)
        // Both branches set all three text colours because row views are reused, so a dimmed
        // colour would otherwise carry over to the next item. Status "1" dims everything to
        // white_50; any other value, null included, gives white_20 for date and season and full
        // white for the name.
        if (item.recentStatus == "1") {
            helper.itemView.findViewById<TextView>(R.id.mTvDate).setTextColor(AppUtils.resource.getColor(R.color.white_50))
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.resource.getColor(R.color.white_50))
            helper.itemView.findViewById<TextView>(R.id.mTvName).setTextColor(AppUtils.resource.getColor(R.color.white_50))
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvDate).setTextColor(AppUtils.resource.getColor(R.color.white_20))
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.resource.getColor(R.color.white_20))
            helper.itemView.findViewById<TextView>(R.id.mTvName).setTextColor(AppUtils.resource.getColor(R.color.white))
        }

    }
}
