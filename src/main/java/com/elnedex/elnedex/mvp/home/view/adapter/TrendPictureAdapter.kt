/*
 * Binds article cards showing a cover loaded at mWidth, the formatted release date, the title and
 * a type label tinted with the article's color. The owner sets mTitle and mWidth. The type label
 * is visible only when mTitle is "最新". Items whose recentStatus is "1" get dimmed text, and only
 * the first cell gets a top margin.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 * Description: <潮趋文章 Adapter><br>
 */
class TrendPictureAdapter(layoutResId: Int) : BaseCustomLoadMoreAdapter<TrendArticleBean, BaseViewHolder>(layoutResId) {

    /**
     * Read once at construction. A later assignment affects only cells bound after it.
     */
    var mWidth: Int = AppUtils.getScreenWidth()
    var mTitle: String = ""

    override fun convert(helper: BaseViewHolder, item: TrendArticleBean) {
        // The first cell gets a 16dp top margin. All other cells are reset to 0 because a recycled
        // view keeps the margin from its earlier position. The cast requires the item's
        // layoutParams to be MarginLayoutParams.
        if (helper.layoutPosition == 0) {
            val layoutParams = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = AppUtils.dp2px(16f)
        } else {
            (helper.itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
        }
        val url = item.coverOssPath
        GlideUtil.loadImage(url, helper.itemView.findViewById(R.id.mIvCover), mWidth)

        val mainColor = getCurrentColor(item)

        helper.itemView.findViewById<TextView>(R.id.mTvSeason)?.apply {
            text = DateUtils.formatToYMD(item.releaseAt)
        }
        helper.itemView.findViewById<TextView>(R.id.mTvTitle)?.apply {
            text = item.title
        }
        // Unlike the two lookups above, this one has no safe call, so the layout must contain
        // mTvType.
        helper.itemView.findViewById<TextView>(R.id.mTvType).apply {
            text = item.type
            setBackgroundColor(mainColor)
        }
        if ("最新" == mTitle) {
            helper.itemView.findViewById<TextView>(R.id.mTvType).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvType).visibility = View.GONE
        }
        // "1" sets the title and date to def_black_50. Any other value, null included, sets them
        // to def_black. Both branches set the colors so a recycled cell never keeps the previous
        // shade.
        if ("1" == item.recentStatus) {
            helper.itemView.findViewById<TextView>(R.id.mTvTitle).setTextColor(AppUtils.getColor(R.color.def_black_50))
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getColor(R.color.def_black_50))
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvTitle).setTextColor(AppUtils.getColor(R.color.def_black))
            helper.itemView.findViewById<TextView>(R.id.mTvSeason).setTextColor(AppUtils.getColor(R.color.def_black))
        }
    }

    /**
     * The detail field is expected to hold hex digits without '#'. For example, "FF0000" becomes
     * "#FF0000" (red), while null or blank gives the default F8A5CF. A value Color.parseColor
     * cannot read throws IllegalArgumentException.
     */
    private fun getCurrentColor(item: TrendArticleBean?): Int {
        val color = item?.colorParseInfo?.colorInfo?.detail
        return if (color.isNullOrBlank()) {
            Color.parseColor("#F8A5CF")
        } else {
            Color.parseColor("#$color")
        }
    }
}
