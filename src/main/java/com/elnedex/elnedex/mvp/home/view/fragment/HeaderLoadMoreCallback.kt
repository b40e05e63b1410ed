/*
 * Handles a drag past the end of the mPtlTop strip by starting the fragment's history top list,
 * then scrolling the strip back after 300 ms.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import com.elnedex.elnedex.R
import com.elnedex.elnedex.widget.horizontalmore.HorizontalDragMoreView
import com.elnedex.elnedex.widget.horizontalmore.ICallBack

class HeaderLoadMoreCallback(private val fragment: HomeFragment) : ICallBack {
    override fun loadMore() {
        fragment.startHistoryTopList()
        fragment.requireView().findViewById<HorizontalDragMoreView>(R.id.mPtlTop).postDelayed({
            // Skips the scroll-back if the fragment's view is already gone.
            fragment.view?.findViewById<HorizontalDragMoreView>(R.id.mPtlTop)?.scrollBackToOrigin()
        }, 300)
    }
}
