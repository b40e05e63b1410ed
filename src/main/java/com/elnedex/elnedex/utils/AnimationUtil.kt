package com.elnedex.elnedex.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation

/**
 * The fades, slides and turns the screens share.
 */
object AnimationUtil {
    private const val DURATION = 300L

    /** Fades [view] in from alpha [min] to fully shown over [duration] ms. */
    fun setAlphaShowAnimation(view: View, duration: Long, min: Float) {
        view.animate().cancel()
        view.alpha = min
        view.animate().alpha(1f).setDuration(duration).start()
    }

    /** Fades [view] out from alpha [min] (its alpha now) to hidden over [duration] ms. */
    fun setAlphaHideAnimation(view: View, duration: Long, min: Float) {
        view.animate().cancel()
        view.alpha = min
        view.animate().alpha(0f).setDuration(duration).start()
    }

    /** A fade in, for a dimmed background that appears. */
    fun alphaShowAnimation(): Animation = AlphaAnimation(0f, 1f).apply { duration = DURATION }

    /** A fade out, for a dimmed background that goes. */
    fun alphaHideAnimation(): Animation = AlphaAnimation(1f, 0f).apply { duration = DURATION }

    /** Slides a panel of [height] px up into place from below. */
    fun createInAnimation(height: Int): Animation =
        TranslateAnimation(0f, 0f, height.toFloat(), 0f).apply { duration = DURATION }

    /** Slides a panel of [height] px down out of sight. */
    fun createOutAnimation(height: Int): Animation =
        TranslateAnimation(0f, 0f, 0f, height.toFloat()).apply { duration = DURATION }

    /** Turns [view] round its centre without end (a loading icon) until its animation is cleared. */
    fun animateNeverRotate(view: View) {
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 1000
        rotate.repeatCount = Animation.INFINITE
        rotate.interpolator = LinearInterpolator()
        view.startAnimation(rotate)
    }

    /** Turns a down arrow to point up while its menu is open. */
    fun animateExpand(view: View) {
        view.animate().rotation(180f).setDuration(200).start()
    }

    /** Turns the arrow back down when its menu closes. */
    fun animateCollapse(view: View) {
        view.animate().rotation(0f).setDuration(200).start()
    }
}
