/*
 * Binds member rows with a circular avatar, name, phone and a LoadingButton whose state mirrors
 * item.cooperated. A tap switches the button to loading and passes the item to the callback
 * registered through setOnFollowClick.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.favorites.model.FavoritesMembersBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.widget.LoadingButton

class FavoritesMembersAdapter(layoutRes: Int) : BaseCustomLoadMoreAdapter<FavoritesMembersBean, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder, item: FavoritesMembersBean) {
        GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(item.avatar, 52), helper.itemView.findViewById<ImageView>(R.id.mIvAvatar))
        helper.setText(R.id.mTvName, item.name)
        helper.setText(R.id.mTvPhone, item.phone)
        // Every bind resets the button from cooperated, so a rebind replaces any loading state
        // left by a tap; a null value counts as unselected.
        val loadingStatus = if (item.cooperated == true) LoadingButton.STATUS_SELECTED else LoadingButton.STATUS_UNSELECTED
        helper.itemView.findViewById<LoadingButton>(R.id.mTvAdd).changeStatus(loadingStatus)

        helper.itemView.findViewById<LoadingButton>(R.id.mTvAdd).setOnClickListener {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvAdd).changeStatus(LoadingButton.STATUS_LOADING)
            mOnAddClick.invoke(item)
        }
    }

    /**
     * Because this is lateinit, setOnFollowClick must run before any button is tapped, or reading
     * it throws.
     */
    private lateinit var mOnAddClick: (FavoritesMembersBean) -> Unit

    fun setOnFollowClick(onAddClick: (FavoritesMembersBean) -> Unit) {
        mOnAddClick = onAddClick
    }
}
