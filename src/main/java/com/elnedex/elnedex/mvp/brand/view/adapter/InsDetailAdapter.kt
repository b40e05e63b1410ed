/*
 * Shows a picture detail grid on the base picture adapter. bindView loads each bean's mainUrl into
 * mIvPicture at the width from getPictureWidth, with a gray placeholder. It shows the mIvMultiple
 * marker only for beans holding more than one image.
 */
package com.elnedex.elnedex.mvp.brand.view.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil

class InsDetailAdapter(activity: Activity) :
        BasePictureAdapter(activity, R.layout.item_ins_picture) {

    override fun createEvents(): IntArray {
        return intArrayOf(1, 2)
    }

    override fun getPictureWidth(): Int {
        // Subtracts two 2 dp gaps from the screen width and splits the rest in three. At 3x
        // density a 1080 px screen gives (1080 - 12) / 3 = 356 px.
        return (AppUtils.getScreenWidth() - AppUtils.dp2px(2f).times(2)) / 3
    }

    override fun bindView(helper: BaseViewHolder, item: BasePictureBean) {
        val mainUrl = item.mainUrl
        GlideUtil.loadImage(mainUrl, helper.itemView.findViewById<ImageView>(R.id.mIvPicture), getPictureWidth(), placeholder = R.color.gray_f3)
        // A null imageCount counts as 0, so the marker stays hidden. Both branches set visibility
        // because rows are recycled.
        if ((item.imageCount ?: 0) > 1) {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.mIvMultiple).visibility = View.GONE
        }
    }
}
