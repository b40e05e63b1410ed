/*
 * A CoordinatorLayout that, once setCanRefresh(true) is called, declines to intercept moves that
 * go mainly downward and leaves them to the touched child; every other event goes through
 * CoordinatorLayout's normal interception.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlin.math.abs

class HomeCoordinatorLayout : CoordinatorLayout {
    private var mIsCanRefresh = false
    var mStartX = 0f
    var mStartY = 0f;

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (mIsCanRefresh) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used, so the later comparison does not depend on
                    // this layout's own position.
                    mStartX = ev.rawX
                    mStartY = ev.rawY;
                }
                MotionEvent.ACTION_MOVE -> {
                    //向下的垂直滑动不拦截
                    val intercepted = abs(ev.rawY - mStartY) > abs(ev.rawX - mStartX) && ev.rawY > mStartY
                    // Example: down at (100,200) and move to (110,260): dy 60 exceeds dx 10 and
                    // the move is downward, so false is returned.
                    if (intercepted) return false
                }

            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun setCanRefresh(isCanRefresh: Boolean) {
        mIsCanRefresh = isCanRefresh
    }
}
