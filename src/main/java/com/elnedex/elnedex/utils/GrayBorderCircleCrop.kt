/*
 * A Glide CircleCrop subclass whose transform crops the image to a circle at the output size
 * through TransformationUtils.circleCrop, with no border drawn here.
 */
package com.elnedex.elnedex.utils

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

class GrayBorderCircleCrop : CircleCrop() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
    }

}
