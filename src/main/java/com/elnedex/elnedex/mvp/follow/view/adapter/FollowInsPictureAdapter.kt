/*
 * Picture adapter for followed-blogger posts. On top of the base binding, it shows a small
 * circular avatar and a name, and it makes the mViewWrap area open BloggerDetailActivity for that
 * item.
 */
package com.elnedex.elnedex.mvp.follow.view.adapter

import android.app.Activity
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.GsonUtil

class FollowInsPictureAdapter(activity: Activity) : BasePictureAdapter(activity, R.layout.item_ins_follow_picture) {

    override fun createEvents(): IntArray {
        return IntArray(2) {
            when (it) {
                0 -> 1
                else -> 2
            }
        }
    }

    override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        super.bindView(helper, item)
        GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(item.avatar, 22), helper.itemView.findViewById(R.id.mIvHeader))
        // The name shown comes from the item's brand field.
        helper.setText(R.id.mTvName, item.brand)
        helper.itemView.findViewById<View>(R.id.mViewWrap).setOnClickListener {
            val intent = Intent(mActivity, BloggerDetailActivity::class.java)
            // The whole item is serialized with GsonUtil and passed as the "data" extra, so the
            // detail screen gets all of this post's fields and not only an identifier.
            intent.putExtra("data", GsonUtil.toJson(item))
            mActivity.startActivity(intent)
        }
    }
}
