/*
 * Binds category entries as a title and a picture, with the image loaded from each item's ossPath
 * through GlideUtil. It takes the same List<CategoryListBean> type that KindFirstAdapter's
 * callback delivers.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.mvp.home.model.CategoryListBean
import com.elnedex.elnedex.utils.GlideUtil

class KindSecondAdapter(fragment: Fragment, layoutRes: Int) :
    BaseCustomLoadMoreAdapter<CategoryListBean, BaseViewHolder>(layoutRes) {

    var mFragment = fragment

    override fun convert(helper: BaseViewHolder, item: CategoryListBean) {
        // Both child views are looked up by id on every bind, so the layout must contain mTvTitle
        // and mIvPicture.
        val view = helper.itemView
        view.findViewById<TextView>(R.id.mTvTitle).text = item.name
        GlideUtil.loadImage(item.ossPath, view.findViewById<ImageView>(R.id.mIvPicture))
    }
}
