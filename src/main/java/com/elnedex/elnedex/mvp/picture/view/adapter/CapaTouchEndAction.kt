package com.elnedex.elnedex.mvp.picture.view.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import com.elnedex.elnedex.utils.AppUtils

/**
 * End of a pinch on a page: a cover enlarged past 1 opens the item (mOnItemClick) and is removed
 * 350 ms later; otherwise the cover shrinks back from its scale to 1 and is removed.
 */
internal class CapaTouchEndAction(
    private val adapter: FavoritesPicturePagerAdapter,
    private val position: Int,
    private val img: View
) : () -> Unit {

    override fun invoke() {
        val cover = adapter.mCoverView ?: return
        if (cover.scaleX > 1 || cover.scaleY > 1) {
            adapter.mOnItemClick.invoke(position, adapter.mData ?: arrayListOf(), cover, img)
            AppUtils.runOnUIDelayed({ adapter.removeCoverView(img) }, 350)
        } else {
            adapter.mViewAnimator = shrinkCover(adapter.mFinalScale, { adapter.mCoverView }) {
                adapter.removeCoverView(img)
            }
        }
    }
}

/** The nothing that happens when a page's scale view is removed. */
internal object CapaViewRemovedAction : () -> Unit {
    override fun invoke() {
    }
}

/** Animates the cover from finalScale back to 1 and then runs onEnd. */
internal fun shrinkCover(finalScale: Float, cover: () -> View?, onEnd: () -> Unit): ValueAnimator {
    val animator = ValueAnimator.ofFloat(1f, 0f)
    animator.duration = 250L
    animator.interpolator = OvershootInterpolator(0.5f)
    animator.addUpdateListener {
        val scale = 1 + (finalScale - 1) * (it.animatedValue as Float)
        cover()?.scaleX = scale
        cover()?.scaleY = scale
    }
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            onEnd()
        }
    })
    animator.start()
    return animator
}
