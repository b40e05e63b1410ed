package com.elnedex.elnedex.utils

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

class GlideRoundedCornersCrop(var roundingRadius: Int) : CenterCrop() {

  override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
    // Center-crops first, so the corners are rounded on the cropped outWidth by outHeight bitmap.
    // The radius is in pixels.
    return TransformationUtils.roundedCorners(pool, super.transform(pool, toTransform, outWidth, outHeight), roundingRadius)
  }

}
