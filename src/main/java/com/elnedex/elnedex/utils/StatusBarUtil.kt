package com.elnedex.elnedex.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import com.elnedex.album.photo.utils.StatusBarUtil as AlbumStatusBarUtil

/**
 * The status bar of a screen: its colour, its text colour, drawing the screen under it, and its
 * height. The colour itself is set by the album's StatusBarUtil.setColor.
 */
object StatusBarUtil {

    /** The bar in [color], darkened by [statusBarAlpha] (0 keeps the colour and dark text). */
    @JvmOverloads
    fun setColor(activity: AppCompatActivity, @ColorInt color: Int, statusBarAlpha: Int = AlbumStatusBarUtil.DEFAULT_STATUS_BAR_ALPHA) {
        AlbumStatusBarUtil.setColor(activity, color, statusBarAlpha)
    }

    /** The bar in [color] with light (white) text. */
    fun setColorWhileText(activity: AppCompatActivity, @ColorInt color: Int) {
        setColor(activity, color, 0)
        setDarkMode(activity)
    }

    /** A transparent bar, with the screen's content laid out under it. */
    fun setTransparentForWindow(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Dark text and icons on the bar (for a light background). */
    fun setLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light text and icons on the bar (for a dark background). */
    fun setDarkMode(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** The height of the status bar in pixels, 0 where the system names none. */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
