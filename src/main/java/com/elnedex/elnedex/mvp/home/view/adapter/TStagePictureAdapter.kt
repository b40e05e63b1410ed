/*
 * Binds each FollowMainBrandBean as a tile with up to three images, a title and a subtitle;
 * tapping the tile opens TStageActivity. Image URLs are formatted for mWide, a third of the screen
 * width. The container is sized to the full screen width by two thirds of it.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.follow.model.FollowMainBrandBean
import com.elnedex.elnedex.mvp.tstage.view.activity.TStageActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class TStagePictureAdapter(
    layoutRes: Int
) : BaseCustomLoadMoreAdapter<FollowMainBrandBean, BaseViewHolder>(layoutRes) {

    /**
     * Computed once at construction. Example: a 1080 px screen gives 360, so the container is 1080
     * by 720.
     */
    private var mWide = AppUtils.getScreenWidth() / 3
    override fun convert(helper: BaseViewHolder, item: FollowMainBrandBean?) {
        // A missing entry or a null mainUrl becomes an empty string, so all three slots are still
        // loaded.
        var item1 = item?.displayDTOList?.getOrNull(0)?.mainUrl ?: ""
        item1 = AppUtils.formatPictureUrlFromPx(item1, mWide)
        var item2 = item?.displayDTOList?.getOrNull(1)?.mainUrl ?: ""
        item2 = AppUtils.formatPictureUrlFromPx(item2, mWide)
        var item3 = item?.displayDTOList?.getOrNull(2)?.mainUrl ?: ""
        item3 = AppUtils.formatPictureUrlFromPx(item3, mWide)
        GlideUtil.loadImage(item1, helper.itemView.findViewById<ImageView>(R.id.mIvOne))
        GlideUtil.loadImage(item2, helper.itemView.findViewById<ImageView>(R.id.mIvTwo))
        GlideUtil.loadImage(item3, helper.itemView.findViewById<ImageView>(R.id.mIvThree))
        helper.setText(R.id.mTvTitle, item?.brand)
        helper.itemView.setOnClickListener {
            mContext.startActivity(Intent(mContext, TStageActivity::class.java).apply {
                // date is the first display entry's sourceTime, or null when the list is empty or
                // absent.
                this.putExtra("date", item?.displayDTOList?.getOrNull(0)?.sourceTime)
            })
        }
        val layoutParams = helper.itemView.findViewById<ConstraintLayout>(R.id.mCl).layoutParams
        layoutParams.width = AppUtils.getScreenWidth()
        layoutParams.height = mWide * 2
        helper.itemView.findViewById<ConstraintLayout>(R.id.mCl).layoutParams = layoutParams
        // A null season, city or showClassify adds nothing, so the fixed suffix is always shown.
        helper.itemView.findViewById<TextView>(R.id.mTvSubTitle).text = "${item?.season ?: ""}${item?.city ?: ""}${item?.showClassify ?: ""}发布会"
    }

    private fun getCoverHeight(height: Int, maskHeight: String?, maskWidth: String?): Int {
        val mainHeight = maskHeight?.toIntOrNull() ?: 0
        val mainWidth = maskWidth?.toIntOrNull() ?: 0
        return if (mainHeight == 0 || mainWidth == 0) {
            //返回默认高度
            AppUtils.dp2px(220f)
        } else {
            (height.toFloat() / mainHeight * mainWidth).toInt()
        }
    }
}
