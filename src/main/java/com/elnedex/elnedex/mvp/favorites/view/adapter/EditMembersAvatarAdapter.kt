/*
 * Binds each string item as a circular avatar image. The item is first passed through
 * AppUtils.formatPictureUrlFromDp with 24, and the result is loaded into mIvAvatar with
 * GlideUtil.loadUserCircle.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class EditMembersAvatarAdapter(@LayoutRes layoutResId: Int) :
        BaseCustomLoadMoreAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val url =AppUtils.formatPictureUrlFromDp(item, 24)
        val ivAvatar = helper.itemView.findViewById<ImageView>(R.id.mIvAvatar)
        GlideUtil.loadUserCircle(url,ivAvatar)
    }
}
