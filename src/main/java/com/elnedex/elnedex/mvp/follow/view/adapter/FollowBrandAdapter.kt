/*
 * Binds each followed-brand row with its brand name and a LoadingButton for the follow state. It
 * works like the blogger adapter but has no image.
 */
package com.elnedex.elnedex.mvp.follow.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.follow.model.FollowBrandBean
import com.elnedex.elnedex.widget.LoadingButton

class FollowBrandAdapter(layoutRes: Int, var mOnFollowClick: (FollowBrandBean) -> Unit) :
    BaseCustomLoadMoreAdapter<FollowBrandBean, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder, item: FollowBrandBean) {
        helper.setText(R.id.mTvName, item.brand)
        // Only subscribe == 1 selects the button; null or any other value unselects it.
        if (item.subscribe != null && item.subscribe == 1) {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_SELECTED)
        } else {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_UNSELECTED)
        }

        // The button shows loading before the callback runs, and it stays that way until this row
        // is rebound from the item's subscribe value.
        helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).setOnClickListener {
            helper.itemView.findViewById<LoadingButton>(R.id.mTvFollow).changeStatus(LoadingButton.STATUS_LOADING)
            mOnFollowClick.invoke(item)
        }


    }
}
