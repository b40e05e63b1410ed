package com.elnedex.elnedex.mvp.picture.view.adapter

import android.view.View
import android.view.animation.Animation

/** Hides a blogger tag once its hide animation has ended, if the tag is still attached. */
internal class HideTagAnimationListener(private val tagView: View) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        if (tagView.parent != null) {
            tagView.visibility = View.GONE
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
