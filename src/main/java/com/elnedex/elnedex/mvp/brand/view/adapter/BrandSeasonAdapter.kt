/*
 * Binds each brand season bean to a row. The first URL in urlList is loaded as the cover, the
 * season is written to mTvSeason, and the text color is chosen by recentStatus.
 */
package com.elnedex.elnedex.mvp.brand.view.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 * 品牌 发售季
 */
public class BrandSeasonAdapter(activity: Activity, layoutRes: Int) : BaseCustomLoadMoreAdapter<BrandDataBean, BaseViewHolder>(layoutRes) {

    var mActivity: Activity = activity

    /**
     * Half the screen width in px, for example 1080 gives 540. It is passed only when a first URL
     * exists.
     */
    var mWidth = AppUtils.getScreenWidth() / 2

    override fun convert(helper: BaseViewHolder, item: BrandDataBean) {

        // A null list or missing first URL loads an empty url, which clears the recycled cover.
        item.urlList?.getOrNull(0)?.apply {
            GlideUtil.loadImage(this, helper.itemView.findViewById<ImageView>(R.id.mIvCover),mWidth)
        } ?: GlideUtil.loadImage(null, helper.itemView.findViewById<ImageView>(R.id.mIvCover))

        helper.setText(R.id.mTvSeason, item.season.toString())

        // "1" selects white_50. Any other value, including null, selects white, and setting both
        // ways keeps recycled rows consistent.
        if (item.recentStatus == "1") {
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getResource().getColor(R.color.white_50))
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getResource().getColor(R.color.white))
        }

    }


}
