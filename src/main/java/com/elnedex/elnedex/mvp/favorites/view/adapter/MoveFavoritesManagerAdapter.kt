/*
 * Lists FavoritesMembersBean rows, each with a round avatar, a name, a phone number and a move
 * button. Tapping the button passes that row's bean to the callback set through setOnFollowClick.
 */
package com.elnedex.elnedex.mvp.favorites.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.favorites.model.FavoritesMembersBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class MoveFavoritesManagerAdapter (layoutId: Int) : BaseCustomLoadMoreAdapter<FavoritesMembersBean, BaseViewHolder>(layoutId) {
    /**
     * Because this is lateinit, setOnFollowClick must be called before any move button is tapped;
     * otherwise reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnMoveClick: (FavoritesMembersBean) -> Unit
    override fun convert(helper: BaseViewHolder, item: FavoritesMembersBean) {
        GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(item.avatar,52), helper.itemView.findViewById<ImageView>(R.id.mIvAvatar))
        helper.setText(R.id.mTvName,item.name)
        helper.setText(R.id.mTvPhoneNumber,item.phone)
        // A new listener is set on each bind, so a recycled row reports the item it now shows.
        helper.itemView.findViewById<TextView>(R.id.mTvMove).setOnClickListener {
            mOnMoveClick.invoke(item)
        }
    }

    fun setOnFollowClick(onMoveClick: (FavoritesMembersBean) -> Unit) {
        this.mOnMoveClick = onMoveClick
    }
}
