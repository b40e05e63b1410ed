/*
 * Picture adapter for brand posts. On top of what BasePictureAdapter binds, it shows the brand
 * title and registers a child click on mFlFollow.
 */
package com.elnedex.elnedex.mvp.follow.view.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean

class FollowBrandPictureAdapter(activity: Activity) : BasePictureAdapter(activity, R.layout.item_brand_picture) {
    override fun createEvents(): IntArray {
        // Builds the array [1, 2]: index 0 maps to 1 and every other index maps to 2.
        return IntArray(2) {
            when (it) {
                0 -> 1
                else -> 2
            }
        }
    }

    override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        super.bindView(helper, item)
        helper.setText(R.id.mTvTitle, item.brand)
        helper.addOnClickListener(R.id.mFlFollow)
    }
}
