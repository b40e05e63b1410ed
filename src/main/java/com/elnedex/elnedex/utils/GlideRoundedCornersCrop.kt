/*
 * A Glide transformation that center-crops to the target size and then rounds the result's corners
 * by roundingRadius pixels. equals, hashCode and updateDiskCacheKey all combine a fixed class ID
 * with the radius, so memory and disk cache entries differ per radius.
 */
package com.elnedex.elnedex.utils

import android.graphics.Bitmap

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * roundingRadius is mutable, and changing it after use changes equality, hash and cache key for
 * the same instance.
 */
class GlideRoundedCornersCrop(var roundingRadius: Int) : CenterCrop() {

  override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
    return TransformationUtils.roundedCorners(pool, super.transform(pool, toTransform, outWidth, outHeight), roundingRadius)
  }

  // Glide's caches key a load by its transformation, so this one is told apart from a plain
  // center crop and from other radii.
  override fun equals(other: Any?): Boolean = other is GlideRoundedCornersCrop && other.roundingRadius == roundingRadius

  override fun hashCode(): Int = Util.hashCode(ID.hashCode(), Util.hashCode(roundingRadius))

  override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    messageDigest.update(ID_BYTES)
    // The radius goes in as four big-endian bytes after the ID bytes; changing this layout changes
    // every disk cache key, so earlier entries stop matching.
    messageDigest.update(ByteBuffer.allocate(4).putInt(roundingRadius).array())
  }

  companion object {
    private const val ID = "com.elnedex.elnedex.utils.GlideRoundedCornersCrop"
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)
  }
}
