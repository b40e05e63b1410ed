/*
 * Binds each picture config into a cell that shows a cover loaded at a fixed width of 222 and the
 * item's title. Tapping the cell opens TopDetailActivity with the item serialized as JSON under
 * "data" and the formatted image address under "mainUrl".
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.mvp.home.view.activity.TopDetailActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.GsonUtil

/**
 * Description: <新潮异类张贴各个图片 Adapter><br>
 */
class TopPictureAdapter(layoutResId: Int) : BaseCustomLoadMoreAdapter<NewTopPictureBean.ImgConfig, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: NewTopPictureBean.ImgConfig?) {
        val mDefaultWidth = 222
        // A null item or null mainUrl falls back to an empty string, so formatting and loading
        // still run instead of throwing here.
        val url = item?.mainUrl ?: ""
        val uri = AppUtils.formatPictureUrlFromDp(url, mDefaultWidth)
        GlideUtil.loadImage(uri, helper.itemView.findViewById(R.id.mIvCover))
        helper.setText(R.id.mTvTitle, item?.title)
        // The listener is replaced on every bind, so a recycled cell always opens the item it
        // currently shows.
        helper.itemView.setOnClickListener { _ ->
            val intent = Intent(mContext, TopDetailActivity::class.java)
            intent.putExtra("data", GsonUtil.toJson(item))
            // This extra carries the address after width formatting, not the raw mainUrl.
            intent.putExtra("mainUrl", uri)
            mContext.startActivity(intent)
        }
    }

    /**
     * 获取封面显示长度
     * @param screenWidth App 显示屏宽度, 单位 px
     * @param maskImgHeight 获取的图片长度 px
     * @param maskImgWidth 获取的图片宽度 px
     */
    private fun getCoverHeight(screenWidth: Int, maskImgHeight: String?, maskImgWidth: String?
    ): Int = maskImgHeight?.toIntOrNull().let { height ->
        val maskHeight = height ?: 0
        maskImgWidth?.toIntOrNull().let { width ->
            val maskWidth = width ?: 0
            if (maskHeight.equals(0) || maskWidth.equals(0)) {
                AppUtils.dp2px(220f)
            } else {
                (screenWidth.toFloat() / maskHeight.toFloat() * maskWidth.toFloat()).toInt()
            }
        }
    }


}
