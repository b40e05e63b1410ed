/*
 * Shows an in-layout toast banner inside a given root view. showToast sets the text and an
 * optional spinning icon, slides and fades the banner in, and schedules exitAnimator to fade it
 * out. The shared mTimer and mExitAnim let a newer call override an older one, because timer
 * callbacks and animation-end listeners act only while they are still the current object.
 * initToast should run first so the banner sits below the status bar.
 */
package com.elnedex.elnedex.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.widget.ShadowContainer
import java.util.Timer
import java.util.TimerTask

object ToastManager {

    /**
     * Latest scheduled dismissal timer; each showToast cancels it and replaces it with a new one.
     */
    var mTimer: Timer? = null

    /**
     * Exit fade that is currently running, or null; clearing it makes that fade's end listener
     * skip hiding the view.
     */
    private var mExitAnim: Animation? = null

    fun initToast(rootView: View, activity: Activity) {
        rootView.findViewById<ShadowContainer>(R.id.mCvToast).apply {
            // Offset is 56 dp plus the status bar height, so the banner clears a top bar; the cast
            // requires a LinearLayout parent.
            val marginHead = AppUtils.dp2px(56f) + StatusBarUtil.getStatusBarHeight(activity)
            (layoutParams as LinearLayout.LayoutParams).topMargin = marginHead
        }
    }

    fun showToast(text: String?, rootView: ViewGroup, showIcon: Boolean?, hasTouchEvent: Boolean?) {
        if (text.isNullOrBlank()) return
        // A clickable root swallows touches, so touches are blocked only when hasTouchEvent is
        // true.
        rootView.isClickable = hasTouchEvent == true
        if (showIcon == true) {
            if (rootView.findViewById<ImageView>(R.id.mIvLoad).visibility != View.VISIBLE) {
                rootView.findViewById<ImageView>(R.id.mIvLoad).visibility = View.VISIBLE
            }
            AnimationUtil.animateNeverRotate(rootView.findViewById<ImageView>(R.id.mIvLoad))
        } else {
            if (rootView.findViewById<ImageView>(R.id.mIvLoad).visibility != View.GONE) {
                rootView.findViewById<ImageView>(R.id.mIvLoad).clearAnimation()
                rootView.findViewById<ImageView>(R.id.mIvLoad).visibility = View.GONE
            }
        }

        mTimer?.cancel()
        val timer = Timer()
        mTimer = timer

        rootView.findViewById<TextView>(R.id.mTvContent).text = text
        // Replays the entry animation when the banner is hidden or mid-fade-out; nulling mExitAnim
        // stops the pending fade from hiding it.
        if (rootView.visibility != View.VISIBLE || mExitAnim != null) {
            mExitAnim = null
            startAnimator(rootView)
            rootView.visibility = View.VISIBLE
        }
        // Delay is 2200 ms, or Int.MAX_VALUE ms when touch is enabled, which in practice keeps the
        // banner until exitAnimator is called directly.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs off the main thread, so the exit is posted to the UI thread; a
                // timer that has since been replaced does nothing.
                AppUtils.runOnUI { if (mTimer === timer) exitAnimator(rootView) }
                timer.cancel()
            }
        }, if (hasTouchEvent == true) Int.MAX_VALUE.toLong() else 2200)
    }

    fun exitAnimator(rootView: View) {
        val alpha = AlphaAnimation(1f, 0f).apply { duration = 200 }
        mExitAnim = alpha
        rootView.startAnimation(alpha)
        alpha.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                if (mExitAnim !== alpha) return
                mExitAnim = null
                rootView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    private fun startAnimator(rootView: View) {

        // Slides down from 100 px above into place while fading in, both over 200 ms.
        val translateAnimation = TranslateAnimation(0f, 0f, -100f, 0f)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        val animSet = AnimationSet(false)
        animSet.addAnimation(translateAnimation)
        animSet.addAnimation(alphaAnimation)
        animSet.duration = 200
        rootView.startAnimation(animSet)
    }
}
