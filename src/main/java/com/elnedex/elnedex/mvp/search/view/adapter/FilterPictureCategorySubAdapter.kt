/*
 * Binds picture category rows. Each row shows a name and a cover image loaded from its ossPath
 * with 4dp rounded corners, and the row whose name equals the current selection is highlighted.
 * selectItem stores that name and redraws every row, and convert then compares each item's name
 * against it, so selection follows the name rather than the position.
 */
package com.elnedex.elnedex.mvp.search.view.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.search.model.SearchFilterModelFormatBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideRoundedCornersCrop

class FilterPictureCategorySubAdapter(layoutResId: Int) :
    BaseQuickAdapter<SearchFilterModelFormatBean.PictureCategoryBean.Category, BaseViewHolder>(
        layoutResId
    ) {
    /**
     * Name of the selected category, set only through selectItem and compared with each item's
     * name in convert; a match gets app_color and every other row is reset to black.
     */
    private var mSelected: String? = null


    override fun convert(
        helper: BaseViewHolder,
        item: SearchFilterModelFormatBean.PictureCategoryBean.Category
    ) {
        helper.itemView.findViewById<TextView>(R.id.mTvName).text = item.name
        Glide.with(helper.itemView.findViewById<ImageView>(R.id.mIvCover))
            .load(item.ossPath)
            .apply(RequestOptions.bitmapTransform(GlideRoundedCornersCrop(AppUtils.dp2px(4f))))
            .into(helper.itemView.findViewById<ImageView>(R.id.mIvCover))

        if (mSelected == item.name) {
            helper.itemView.findViewById<TextView>(R.id.mTvName).setTextColor(AppUtils.getColor(R.color.app_color))
        } else {
            helper.itemView.findViewById<TextView>(R.id.mTvName).setTextColor(Color.BLACK)
        }
    }

    fun selectItem(item: String?) {
        mSelected = item
        notifyDataSetChanged()
    }
}
