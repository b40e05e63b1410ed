/*
 * Shows pictures through the shared picture adapter, using the item_picture layout and offering
 * events 1 and 2.
 */
package com.elnedex.elnedex.mvp.blogger.view.adapter

import android.app.Activity
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BasePictureAdapter

class BloggerDetailAdapter(activity: Activity) : BasePictureAdapter(activity, R.layout.item_picture) {
    override fun createEvents(): IntArray {
        return intArrayOf(1, 2)
    }

}
