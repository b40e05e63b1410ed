/*
 * Binds each avatar URL string into a circular image, requesting it through
 * AppUtils.formatPictureUrlFromDp with size 24, with no other state or click handling.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class FavoritesMembersAvatarAdapter(layoutRes: Int) : BaseCustomLoadMoreAdapter<String, BaseViewHolder>(layoutRes) {
    override fun convert(helper: BaseViewHolder, item: String) {
        GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(item, 24), helper.itemView.findViewById<ImageView>(R.id.mIvAvatar))
    }
}
