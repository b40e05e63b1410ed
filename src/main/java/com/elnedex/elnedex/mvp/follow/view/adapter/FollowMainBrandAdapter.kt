/*
 * Binds one followed-brand row: three thumbnails from the first three display entries, a formatted
 * date, a season/category/city line, the brand name and a colored bar. Every color and visibility
 * is set in both branches of each check, so a recycled holder never keeps the previous brand's
 * styling. A platformId of 2 hides the divider and turns the bar green, and a recentStatus of "1"
 * dims all three texts.
 */
package com.elnedex.elnedex.mvp.follow.view.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.follow.model.FollowMainBrandBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 *关注页面品牌Adapter
 */
class FollowMainBrandAdapter(layoutRes: Int) :
    BaseCustomLoadMoreAdapter<FollowMainBrandBean, BaseViewHolder>(layoutRes) {

    /**
     * Computed once per adapter from the screen width, and passed as the pixel width for all three
     * thumbnail URLs.
     */
    var mWidth = AppUtils.getScreenWidth() / 3
    override fun convert(helper: BaseViewHolder, item: FollowMainBrandBean) {

        // getOrNull with the elvis fallback means a null list, or one with fewer than three
        // entries, passes "" instead of throwing an index exception.
        val urlOne = AppUtils.formatPictureUrlFromPx(
            item.displayDTOList?.getOrNull(0)?.mainUrl ?: "",
            mWidth
        )
        val urlTwo = AppUtils.formatPictureUrlFromPx(
            item.displayDTOList?.getOrNull(1)?.mainUrl ?: "",
            mWidth
        )
        val urlThree = AppUtils.formatPictureUrlFromPx(
            item.displayDTOList?.getOrNull(2)?.mainUrl ?: "",
            mWidth
        )

        GlideUtil.loadImage(urlOne, helper.getView(R.id.mIvOne))
        GlideUtil.loadImage(urlTwo, helper.getView(R.id.mIvTwo))
        GlideUtil.loadImage(urlThree, helper.getView(R.id.mIvThree))

        helper.getView<TextView>(R.id.mTvDate).text = DateUtils.formatToYMD(item.sourceTime)
        // isNotBlank below tests the text built so far, so the slash follows season only when
        // season is non-blank. For example, season "SS", classify "Show" and city "Paris" give
        // "SS/Show/Paris", and a blank classify gives "SS/Paris".
        val textSeason = buildString {
            append(item.season)
            if (isNotBlank()) {
                append("/")
            }
            item.showClassify?.let {
                if (it.isNotBlank()) {
                    append(it)
                    append("/")
                }
            }
            item.city?.let {
                if (it.isNotBlank()) {
                    append(it)
                }
            }
        }
        helper.getView<TextView>(R.id.mTvSeason).text = textSeason
        helper.setGone(R.id.mDividerView, item.platformId == 2)
        if (item.platformId != 2) {
            helper.getView<View>(R.id.mViewBrand).setBackgroundColor(AppUtils.getColor(R.color.app_color))
        } else {
            helper.getView<View>(R.id.mViewBrand).setBackgroundColor(AppUtils.getColor(R.color.green_249C66))
        }
        helper.setText(R.id.mTvName, item.brand)
        if (item.recentStatus == "1") {
            helper.getView<TextView>(R.id.mTvDate).setTextColor(AppUtils.getResource().getColor(R.color.white_50))
            helper.getView<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getResource().getColor(R.color.white_50))
            helper.getView<TextView>(R.id.mTvName).setTextColor(AppUtils.getResource().getColor(R.color.white_50))

        } else {
            helper.getView<TextView>(R.id.mTvDate).setTextColor(AppUtils.getResource().getColor(R.color.white_20))
            helper.getView<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getResource().getColor(R.color.white_20))
            helper.getView<TextView>(R.id.mTvName).setTextColor(AppUtils.getResource().getColor(R.color.white))
        }
    }
}
