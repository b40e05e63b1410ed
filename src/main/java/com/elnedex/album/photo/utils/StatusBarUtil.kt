/*
 * Sets the window's status bar color on API 21 and above. setColor clears translucent status,
 * turns on system bar background drawing, and applies a color that calculateStatusColor darkens by
 * the given alpha.
 */
package com.elnedex.album.photo.utils

import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity

//等价 Java 中的静态类
object StatusBarUtil {
    val DEFAULT_STATUS_BAR_ALPHA = 112
    private val TAG_KEY_HAVE_SET_OFFSET = -123

    @JvmOverloads
    fun setColor(activity: AppCompatActivity, @ColorInt color: Int, statusBarAlpha: Int = DEFAULT_STATUS_BAR_ALPHA){
        if (Build.VERSION.SDK_INT < 21) {
            return
        }
        // Alpha 0 also requests dark status bar icons. This assignment replaces every other system
        // UI visibility flag.
        if (statusBarAlpha == 0) {
            activity.window
                .decorView
                .systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.statusBarColor = calculateStatusColor(color, statusBarAlpha)
    }

    /**
     * @param color         状态栏颜色值
     * @param alpha 透明度
     * @return 最终的状态栏颜色
     */
    private fun calculateStatusColor(@ColorInt color: Int, alpha: Int): Int {
        if (alpha == 0) {
            return color
        }
        // Each channel is scaled by 1 - alpha/255 and rounded. For example, alpha 112 gives about
        // 0.561, so red 200 becomes 112. The result always gets alpha 0xff.
        val a = 1 - alpha / 255f
        var red = color shr 16 and 0xff
        var green = color shr 8 and 0xff
        var blue = color and 0xff
        red = (red * a + 0.5).toInt()
        green = (green * a + 0.5).toInt()
        blue = (blue * a + 0.5).toInt()
        return 0xff shl 24 or (red shl 16) or (green shl 8) or blue
    }
}
