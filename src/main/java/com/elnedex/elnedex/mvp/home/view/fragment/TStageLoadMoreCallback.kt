/*
 * Turns a drag past the end of the mPtlTStage strip into opening TStageActivity, then scrolls the
 * strip back to its origin after 300 ms.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.content.Intent
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.tstage.view.activity.TStageActivity
import com.elnedex.elnedex.widget.horizontalmore.HorizontalDragMoreView
import com.elnedex.elnedex.widget.horizontalmore.ICallBack

class TStageLoadMoreCallback(private val fragment: HomeFragment) : ICallBack {
    override fun loadMore() {
        fragment.startActivity(Intent(fragment.context, TStageActivity::class.java))
        fragment.requireView().findViewById<HorizontalDragMoreView>(R.id.mPtlTStage).postDelayed({
            // Does nothing if the fragment's view has been destroyed by the time the delay ends.
            fragment.view?.findViewById<HorizontalDragMoreView>(R.id.mPtlTStage)?.scrollBackToOrigin()
        }, 300)
    }
}
