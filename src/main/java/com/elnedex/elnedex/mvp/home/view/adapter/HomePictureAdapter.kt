/*
 * Extends the shared picture adapter with a like-count label that is visible only when the region
 * set through initRegion is the hot region. mRegion starts empty, so initRegion must be called
 * before binding for the count ever to appear.
 */
package com.elnedex.elnedex.mvp.home.view.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils

class HomePictureAdapter(activity: Activity) : BasePictureAdapter(activity, R.layout.item_picture) {

    private var mRegion: String = ""

    fun initRegion(region: String) {
        mRegion = region
    }

    override fun createEvents(): IntArray {
        return intArrayOf(1, 2)
    }

    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        // The base binding runs first, and only the like label is adjusted afterwards.
        super.convert(helper, item)
        // Like count is only shown in the "hot" region
        if (mRegion == "热门") {
            helper.itemView.findViewById<TextView>(R.id.mTvSupport).visibility = View.VISIBLE
            // likeNum is passed through AppUtils.formatTotalNumber and then suffixed with the like
            // label text.
            helper.itemView.findViewById<TextView>(R.id.mTvSupport).text = AppUtils.formatTotalNumber(item.likeNum) + "次赞"
        }else {
            // Hidden explicitly on every other region so a recycled view cannot keep a label from
            // an earlier bind. GONE also frees the label's space.
            helper.itemView.findViewById<TextView>(R.id.mTvSupport).visibility = View.GONE
        }
    }
}
