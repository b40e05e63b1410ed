/*
 * Binds one followed-topic row onto the same view ids the brand row uses: three thumbnails from
 * the first three display entries, the last-updated date, a yellow bar and the topic text prefixed
 * with "#". The season view is always hidden for topics. When a translation exists, a label lets
 * the user flip the name between original and translated text, and the label's own text holds the
 * toggle state.
 */
package com.elnedex.elnedex.mvp.follow.view.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 *关注页面话题Adapter
 */
class FollowMainTopicAdapter(layoutRes: Int) :
    BaseCustomLoadMoreAdapter<SearchTopicBean, BaseViewHolder>(layoutRes) {

    /**
     * One third of the screen width, passed as the pixel width when each thumbnail URL is
     * formatted.
     */
    var mWidth = AppUtils.getScreenWidth() / 3
    override fun convert(helper: BaseViewHolder, item: SearchTopicBean) {

        // Missing or short display lists fall back to "" through getOrNull rather than an index
        // exception.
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
        helper.getView<TextView>(R.id.mTvDate).text = DateUtils.formatToYMD(item.lastUpdatedTime)
        helper.getView<TextView>(R.id.mTvSeason).visibility = View.GONE
        helper.getView<View>(R.id.mViewBrand).setBackgroundColor(AppUtils.getColor(R.color.yellow_f0bf04))
        helper.setText(R.id.mTvName, "#${item.content}")
        // A recentStatus of "1" dims date, season and name alike; otherwise the name stays full
        // white. Both branches set every color so that reused holders drop the old state.
        if (item.recentStatus == "1") {
            helper.getView<TextView>(R.id.mTvDate).setTextColor(AppUtils.getResource().getColor(R.color.white_50))
            helper.getView<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getResource().getColor(R.color.white_50))
            helper.getView<TextView>(R.id.mTvName).setTextColor(AppUtils.getResource().getColor(R.color.white_50))

        } else {
            helper.getView<TextView>(R.id.mTvDate).setTextColor(AppUtils.getResource().getColor(R.color.white_20))
            helper.getView<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getResource().getColor(R.color.white_20))
            helper.getView<TextView>(R.id.mTvName).setTextColor(AppUtils.getResource().getColor(R.color.white))
        }
        if (item.translated.isNullOrEmpty()) {
            helper.getView<TextView>(R.id.mTvTranslate).visibility = View.GONE
        } else {
            // Each bind resets the label to show_translation, and the name was set to the original
            // above, so a recycled row always starts on the original text.
            helper.getView<TextView>(R.id.mTvTranslate).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.mTvTranslate).text = AppUtils.getResource().getText(R.string.show_translation)
            // 在原文与译文之间切换
            helper.getView<TextView>(R.id.mTvTranslate).setOnClickListener {
                // The label text decides the direction: show_translation means the original is
                // shown, so a tap swaps in "#translated" and relabels to show_content. Any other
                // label swaps back to "#content".
                if (helper.getView<TextView>(R.id.mTvTranslate).text == AppUtils.getResource().getText(R.string.show_translation)) {
                    helper.getView<TextView>(R.id.mTvName).text = "#${item.translated}"
                    helper.getView<TextView>(R.id.mTvTranslate).text =
                        AppUtils.getResource().getString(R.string.show_content)

                } else {
                    helper.getView<TextView>(R.id.mTvTranslate).text =
                        AppUtils.getResource().getString(R.string.show_translation)
                    helper.getView<TextView>(R.id.mTvName).text = "#${item.content}"
                }
            }
        }
    }
}
