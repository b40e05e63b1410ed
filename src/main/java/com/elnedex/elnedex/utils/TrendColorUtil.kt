/*
 * Blends two ARGB colors by linear interpolation on each channel.
 */
package com.elnedex.elnedex.utils

import android.graphics.Color

object TrendColorUtil {
    fun computeColor(
        fraction: Float,
        startColor: Int, endColor: Int
    ): Int {
        val startA = Color.alpha(startColor)
        val startR = Color.red(startColor)
        val startG = Color.green(startColor)
        val startB = Color.blue(startColor)
        val endA = Color.alpha(endColor)
        val endR = Color.red(endColor)
        val endG = Color.green(endColor)
        val endB = Color.blue(endColor)
        // Each channel is start + fraction × (end − start), truncated by toInt; fraction 0.5 from
        // a channel of 255 to 0 gives 127.
        val sa = (startA + fraction * (endA - startA)).toInt()
        val sr = (startR + fraction * (endR - startR)).toInt()
        val sg = (startG + fraction * (endG - startG)).toInt()
        val sb = (startB + fraction * (endB - startB)).toInt()
        return Color.argb(sa, sr, sg, sb)
    }
}
