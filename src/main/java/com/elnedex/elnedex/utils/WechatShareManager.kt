package com.elnedex.elnedex.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Data for WeChat shares.
 */
object WechatShareManager {
    /**
     * The bitmap as JPEG bytes of at most [maxKb] KB (WeChat refuses larger thumbnails): the
     * quality steps down from 100 until the bytes fit, or stops at the lowest step.
     */
    fun bitmap2Bytes(bitmap: Bitmap, maxKb: Int): ByteArray {
        val output = ByteArrayOutputStream()
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        while (output.size() > maxKb * 1024 && quality > 10) {
            output.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
        }
        return output.toByteArray()
    }
}
