/*
 * Binds exhibition picture beans to rows. Each cover is loaded from mainUrl at half the screen
 * width, and the season and city are shown together in mTvSeason. The season color depends on
 * recentStatus, and both branches set it so recycled rows keep no older color.
 */
package com.elnedex.elnedex.mvp.brand.view.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 * 品牌展会
 */
public class BrandPublishMeetingAdapter(activity: Activity, layoutRes: Int) : BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutRes) {

    var mActivity: Activity = activity

    /**
     * Half the screen width in px, for example 1080 / 2 = 540, handed to the image loader.
     */
    var mWidth = AppUtils.getScreenWidth() / 2

    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {

        val mainUrl = item.mainUrl
        GlideUtil.loadImage(mainUrl, helper.itemView.findViewById<ImageView>(R.id.mIvCover),mWidth)
        // Joined with a slash, so season "Spring" and city "Paris" show as "Spring/Paris".
        helper.setText(R.id.mTvSeason, item.season + "/" + item.city)

        if (item.recentStatus == "1") {
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getResource().getColor(R.color.white_50))
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getResource().getColor(R.color.white))
        }

    }


}
