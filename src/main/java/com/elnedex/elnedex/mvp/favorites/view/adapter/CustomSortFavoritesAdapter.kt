/*
 * Binds rows for a draggable list of picture favorites. Each row shows a cover image loaded at
 * 48dp, with the empty_pic_content drawable passed in, and the item's name. Reordering is handled
 * by the BaseItemDraggableAdapter base class, which starts with no data.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.app.Activity
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.favorites.model.PictureFavoritesBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class CustomSortFavoritesAdapter(activity: Activity, @LayoutRes layoutResId: Int) :
    BaseItemDraggableAdapter<PictureFavoritesBean, BaseViewHolder>(layoutResId, null) {

    var mActivity = activity

    override fun convert(helper: BaseViewHolder, item: PictureFavoritesBean) {
        // getOrNull guards against both a null and an empty list. Either case, or a null mainUrl,
        // yields an empty url.
        val url = item.displayDTOList?.getOrNull(0)?.mainUrl ?: ""
        GlideUtil.loadImage(
            url, helper.itemView.findViewById(R.id.mIvCover), AppUtils.dp2px(48f), R.drawable.empty_pic_content
        )
        helper.setText(R.id.mTvName, item.name)
    }

}
