/*
 * Turns a long press on a list row into a drag that selects a range of rows. On a down,
 * onInterceptTouchEvent posts a long-press runnable, and cancels it if the finger moves past the
 * touch slop or lifts. When the runnable fires, startDrag records the start row and asks the start
 * listener which state to apply. After that every touch is intercepted: each move reports the
 * range between the start row and the row under the finger, and an up or cancel ends the drag
 * through stopDrag.
 */
package com.elnedex.elnedex.widget

import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Description: 列表的滑动多选。长按一个条目开始：开始监听切换该条目并返回它的新状态；之后手指
 * 经过的条目与起点之间的区间（含两端）都以这个状态交给选择监听；抬起或取消时调用停止监听。
 * 多选进行中列表不滚动，条目也收不到点击。
 */
class DragSelectTouchListener : RecyclerView.OnItemTouchListener {

    private var mStartListener: ((position: Int) -> Boolean)? = null
    private var mSelectListener: ((start: Int, end: Int, isSelected: Boolean) -> Unit)? = null
    private var mStopListener: (() -> Unit)? = null

    private var mIsActive = false
    private var mIsSelected = true
    private var mStart = RecyclerView.NO_POSITION
    /**
     * The range last reported, so a move that stays inside the same range reports nothing.
     */
    private var mLastStart = RecyclerView.NO_POSITION
    private var mLastEnd = RecyclerView.NO_POSITION
    private var mDownX = 0f
    private var mDownY = 0f
    private var mRecyclerView: RecyclerView? = null

    /**
     * Runs after the long-press timeout and looks up the row under the down point, so a press on a
     * gap between rows starts no drag.
     */
    private val mLongPress = Runnable {
        val rv = mRecyclerView ?: return@Runnable
        val position = positionAt(rv, mDownX, mDownY)
        if (position != RecyclerView.NO_POSITION) startDrag(rv, position)
    }

    fun setStartListener(listener: (position: Int) -> Boolean) {
        mStartListener = listener
    }

    fun setSelectListener(listener: (start: Int, end: Int, isSelected: Boolean) -> Unit) {
        mSelectListener = listener
    }

    fun setStopListener(listener: () -> Unit) {
        mStopListener = listener
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mRecyclerView = rv
                mDownX = e.x
                mDownY = e.y
                // A new down replaces any press still pending from the previous gesture.
                rv.removeCallbacks(mLongPress)
                rv.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> if (!mIsActive) {
                val slop = ViewConfiguration.get(rv.context).scaledTouchSlop
                if (abs(e.x - mDownX) > slop || abs(e.y - mDownY) > slop) rv.removeCallbacks(mLongPress)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (!mIsActive) rv.removeCallbacks(mLongPress) else {
                stopDrag()
                return true
            }
        }
        // While a drag is active, returning true sends the rest of the gesture to onTouchEvent and
        // keeps the list from scrolling.
        return mIsActive
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!mIsActive) return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val position = positionAt(rv, e.x, e.y)
                if (position != RecyclerView.NO_POSITION) select(position)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopDrag()
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun startDrag(rv: RecyclerView, position: Int) {
        mIsActive = true
        mStart = position
        mLastStart = position
        mLastEnd = position
        // With no start listener, every range of this drag is reported as selected.
        mIsSelected = mStartListener?.invoke(position) ?: true
        // Keeps the list's parent from intercepting the drag.
        rv.parent?.requestDisallowInterceptTouchEvent(true)
    }

    private fun select(position: Int) {
        // Example: a drag that started at row 5 and is now over row 2 reports start 2 and end 5;
        // over row 8 it reports 5 to 8.
        val start = min(mStart, position)
        val end = max(mStart, position)
        if (start == mLastStart && end == mLastEnd) return
        mLastStart = start
        mLastEnd = end
        mSelectListener?.invoke(start, end, mIsSelected)
    }

    private fun stopDrag() {
        mIsActive = false
        mStart = RecyclerView.NO_POSITION
        mStopListener?.invoke()
    }

    private fun positionAt(rv: RecyclerView, x: Float, y: Float): Int {
        val child = rv.findChildViewUnder(x, y) ?: return RecyclerView.NO_POSITION
        return rv.getChildAdapterPosition(child)
    }
}
