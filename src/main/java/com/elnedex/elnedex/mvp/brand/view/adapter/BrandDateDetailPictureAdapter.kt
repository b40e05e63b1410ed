/*
 * Reuses the base picture adapter with the item_picture layout and returns event codes 1 and 2
 * from createEvents.
 */
package com.elnedex.elnedex.mvp.brand.view.adapter

import android.app.Activity

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter

/**
 * 展会详情图片
 */
class BrandDateDetailPictureAdapter(activity: Activity) :
    BasePictureAdapter(activity, R.layout.item_picture) {

    override fun createEvents(): IntArray {
        return intArrayOf(1, 2)
    }

}
