/*
 * Lists favorite groups, each as a name, an item count and a cover taken from its first entry.
 * Every bind sets all three views, so a recycled row never keeps the previous group's cover.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.widget.ImageView

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.favorites.model.FavoritePictureGroupBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

/**
 * @desc 收藏分组列表
 */
class FavoritePictureGroupAdapter(@LayoutRes layoutRes: Int) :
    BaseCustomLoadMoreAdapter<FavoritePictureGroupBean, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder, item: FavoritePictureGroupBean) {
        helper.setText(R.id.mTvGroupName, item.typeName)
        // A null typeNum shows as 0, so the text is never the literal null.
        helper.setText(R.id.mTvCount, "${item.typeNum ?: 0}项")

        // Only the first entry supplies the cover. With a null or empty list, an empty url is
        // loaded so the recycled cover is reset.
        item.displayDTOList?.firstOrNull()?.let { dto ->
            val mainUrl = dto.mainUrl ?: ""
            // A first entry with a null mainUrl also loads an empty url here.
            GlideUtil.loadImage(
                mainUrl,
                helper.itemView.findViewById<ImageView>(R.id.mIvCover),
                AppUtils.getScreenWidth() / 2
            )
        }
        // This branch and the one above are exclusive: a non-empty list takes the first, a null or
        // empty one this.
        if (item.displayDTOList.isNullOrEmpty()) {
            GlideUtil.loadImage(
                "",
                helper.itemView.findViewById<ImageView>(R.id.mIvCover),
                AppUtils.getScreenWidth() / 2
            )
        }
    }
}
