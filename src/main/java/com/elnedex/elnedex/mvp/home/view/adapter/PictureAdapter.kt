/*
 * Binds each cover tile of a trend entry. convert sizes the cover view from the item's mask
 * dimensions via getCoverHeight, loads the cover through GlideUtil, and sets a click that opens
 * either a video screen or a picture previewer. For a picture, the click uses parseUrls to flatten
 * every non-video mask across all beans in mUrls. The previewer can then page through the images
 * of the whole page, not only this adapter's items. mType picks which fixed height is used, and
 * mActivity starts the next screen.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.TrendPagePictureContentBean
import com.elnedex.elnedex.mvp.home.view.activity.TrendVideoActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import kotlinx.android.synthetic.main.item_trend_detail_picture_video.view.*
import java.io.Serializable

class PictureAdapter(
    activity: Activity,
    trendPagePictureContentBean: ArrayList<TrendPagePictureContentBean.TrendCoverBean>,
    type: String,
    urls: ArrayList<TrendPagePictureContentBean>
) : BaseCustomLoadMoreAdapter<TrendPagePictureContentBean.TrendCoverBean, BaseViewHolder>(
    R.layout.item_trend_detail_picture_video, trendPagePictureContentBean
) {
    /**
     * Compared with the literal "width"; any other value takes the 330dp branch.
     */
    var mType = type
    var mActivity = activity
    /**
     * Read only when a picture is tapped, so the previewer gets the contents at click time, not at
     * bind time.
     */
    var mUrls = urls

    override fun convert(
        helper: BaseViewHolder,
        item: TrendPagePictureContentBean.TrendCoverBean
    ) {
        // The pair holds the fixed height first and the derived width second. In "width" mode the
        // height is 220dp, otherwise it is 330dp, and the width scales by maskWidth / maskHeight.
        // Example: a mask 1000 wide and 500 high with a 330 px height gives 330 / 500 * 1000 = 660
        // px width.
        val pair = if (mType == "width") {
            val widthPair = AppUtils.dp2px(220f)
            val coverHeight =
                getCoverHeight(widthPair, item.maskHeight, item.maskWidth, true)
            Pair(widthPair, coverHeight)
        } else {
            val heightPari = AppUtils.dp2px(330f)
            val coverWidth =
                getCoverHeight(heightPari, item.maskHeight, item.maskWidth, false)
            Pair(heightPari, coverWidth)
        }
        val lp = helper.itemView.mIvCover.layoutParams
        // Only the final position has its right margin set to 0; other positions are not touched
        // here.
        if (helper.adapterPosition == data.size - 1) {
            (lp as ConstraintLayout.LayoutParams).rightMargin = 0
        }
        lp.height = pair.first
        lp.width = pair.second
        helper.itemView.mIvCover.layoutParams = lp
        val cover = item.mask
        if (item.extension == "video") {
            //设置标题
            helper.itemView.mTvBrand.text = item.brand
            helper.itemView.mIvPlay.visibility = View.VISIBLE
            // Video covers load without a resize step; the click passes the cover and item.url to
            // TrendVideoActivity.
            GlideUtil.loadImage(cover, helper.itemView.mIvCover,
                error = R.color.gray_f3)
            helper.itemView.setOnClickListener {
                val intent = Intent(mActivity, TrendVideoActivity::class.java)
                intent.putExtra("cover", cover)
                intent.putExtra("video", item.url)
                mActivity.startActivity(intent)
            }
        } else {
            //设置标题
            helper.itemView.mTvBrand.text = item.brand
            // Without a mask, the tile is cleared and not clickable.
            if (cover == null) {
                helper.itemView.mIvPlay.visibility = View.GONE
                GlideUtil.loadImage(cover, helper.itemView.mIvCover,
                    error = R.color.gray_f3)
                helper.itemView.setOnClickListener(null)
                return
            }
            // Adds a width-bound resize step to the cover's image-processing query. It is appended
            // as another step when the query already exists, otherwise it starts a new query.
            // Example: "a.jpg" with width 660 becomes
            // "a.jpg?x-oss-process=image/resize,m_mfit,w_660".
            val url = if (cover.contains("?x-oss-process=image"))
                "$cover/resize,m_mfit,w_${pair.second}"
            else "$cover?x-oss-process=image/resize,m_mfit,w_${pair.second}"
            GlideUtil.loadImage(url, helper.itemView.mIvCover,
                error = R.color.gray_f3)
            helper.itemView.mIvPlay.visibility = View.GONE
            helper.itemView.setOnClickListener {
                val intent = Intent(mActivity, PreviewPictureActivity::class.java)
                val list = parseUrls(mUrls)
                // cacheSize carries the same pixel width used for the resize.
                intent.putExtra("cacheSize", pair.second)
                intent.putExtra("urls", list as Serializable)
                // indexOf returns the first equal mask, or -1 when the raw cover is not in the
                // flattened list, such as a blank mask that parseUrls skipped.
                intent.putExtra("index", list.indexOf(cover))
                mActivity.startActivity(intent)
                mActivity.overridePendingTransition(
                    R.anim.activity_scale_open,
                    R.anim.activity_pop_stay
                )
            }
        }
    }

    /**
     * Collects masks bean by bean in order; null lists, video entries and blank masks are skipped,
     * and duplicates are kept.
     */
    private fun parseUrls(mUrls: ArrayList<TrendPagePictureContentBean>): ArrayList<String> {
        val resultList = arrayListOf<String>()
        for (bean in mUrls) {
            bean.list?.filter { it.extension != "video" }?.forEach {
                if (!it.mask.isNullOrBlank()) {
                    resultList.add(it.mask!!)
                }
            }
        }
        return resultList
    }

    private fun getCoverHeight(
        height: Int,
        maskHeight: String?,
        maskWidth: String?,
        isWidth: Boolean
    ): Int {
        // Missing, non-numeric or zero dimensions fall back to a default: 330dp when isWidth, else
        // 220dp. Otherwise the float division keeps fractions until the final truncation.
        val mainHeight = maskHeight?.toIntOrNull() ?: 0
        val mainWidth = maskWidth?.toIntOrNull() ?: 0
        return if (mainHeight == 0 || mainWidth == 0) {
            //返回默认高度
            if (isWidth) {
                AppUtils.dp2px(330f)
            } else {
                AppUtils.dp2px(220f)
            }
        } else {
            (height.toFloat() / mainHeight * mainWidth).toInt()
        }
    }
}
