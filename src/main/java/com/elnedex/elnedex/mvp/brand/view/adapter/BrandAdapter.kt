/*
 * Binds one brand entry to each list row. Up to three picture URLs from the bean's urlList are
 * formatted for a third of the screen width and loaded into three image views, and the date,
 * season and brand are written into text views. The text colors come from one set when
 * recentStatus is "1" and from another set otherwise. Both branches set every color, so a recycled
 * row never keeps the previous item's colors.
 */
package com.elnedex.elnedex.mvp.brand.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 * 品牌
 */
public class BrandAdapter(layoutRes: Int) : BaseCustomLoadMoreAdapter<BrandDataBean, BaseViewHolder>(layoutRes) {

    /**
     * One third of the screen width in px, for example 1080 / 3 = 360, passed with every URL to
     * formatPictureUrlFromPx.
     */
    var mWidth: Int = AppUtils.getScreenWidth() / 3

    override fun convert(helper: BaseViewHolder, item: BrandDataBean) {

        // getOrNull keeps a list shorter than three from throwing, and a null list or missing
        // entry becomes an empty string before formatting.
        val mainUrl = AppUtils.formatPictureUrlFromPx(item.urlList?.getOrNull(0) ?: "", mWidth)
        val secondUrl = AppUtils.formatPictureUrlFromPx(item.urlList?.getOrNull(1) ?: "", mWidth)
        val thirdUrl = AppUtils.formatPictureUrlFromPx(item.urlList?.getOrNull(2) ?: "", mWidth)

        GlideUtil.loadImage(mainUrl, helper.itemView.findViewById<ImageView>(R.id.mIvOne))
        GlideUtil.loadImage(secondUrl, helper.itemView.findViewById<ImageView>(R.id.mIvTwo))
        GlideUtil.loadImage(thirdUrl, helper.itemView.findViewById<ImageView>(R.id.mIvThree))

        helper.itemView.findViewById<TextView>(R.id.mTvDate).text = DateUtils.formatToYMD(item.sourceTime)
        helper.itemView.findViewById<TextView>(R.id.mTvSeason).text = item.season
        helper.itemView.findViewById<View>(R.id.mViewBrand).setBackgroundColor(AppUtils.getColor(R.color.app_color))
        helper.setText(R.id.mTvBrand, item.brand)

        // Compared as a string, so any other value, including null, takes the else branch.
        if (item.recentStatus == "1") {
            helper.itemView.findViewById<TextView>(R.id.mTvDate).setTextColor(AppUtils.getResource().getColor(R.color.white_50))
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getResource().getColor(R.color.white_50))
            helper.itemView.findViewById<TextView>(R.id.mTvName).setTextColor(AppUtils.getResource().getColor(R.color.white_50))
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvDate).setTextColor(AppUtils.getResource().getColor(R.color.white_20))
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getResource().getColor(R.color.white_20))
            helper.itemView.findViewById<TextView>(R.id.mTvName).setTextColor(AppUtils.getResource().getColor(R.color.white))
        }

    }


}
