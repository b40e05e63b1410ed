package com.elnedex.elnedex.mvp.picture.view.adapter

import android.view.View
import com.elnedex.elnedex.utils.AppUtils

/**
 * End of a pinch on a page: a cover enlarged past 1 opens the item (mOnItemClick) and is removed
 * 350 ms later; otherwise the cover shrinks back to 1 and is removed.
 */
internal class OnCapaSetTouchEnd(
    private val adapter: PublishBigPicturePagerAdapter,
    private val position: Int,
    private val view: View
) : () -> Unit {

    override fun invoke() {
        val cover = adapter.mCoverView ?: return
        if (cover.scaleX > 1 || cover.scaleY > 1) {
            adapter.mOnItemClick.invoke(position, adapter.mData, cover, view)
            AppUtils.runOnUIDelayed({ adapter.removeCoverView(view) }, 350)
        } else {
            adapter.mViewAnimator = shrinkCover(adapter.mFinalScale, { adapter.mCoverView }) {
                adapter.removeCoverView(view)
            }
        }
    }
}

/** The nothing that happens when a page's scale view is removed. */
internal object OnCapaSetViewRemoved : () -> Unit {
    override fun invoke() {
    }
}
