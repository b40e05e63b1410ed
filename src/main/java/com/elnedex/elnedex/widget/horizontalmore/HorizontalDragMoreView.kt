/*
 * Frame that lets a horizontal list, its first child, be pulled left past its end to reveal a hint
 * view pinned to its right edge. onInterceptTouchEvent claims a leftward, mostly horizontal drag
 * once the list cannot scroll further right. onTouchEvent turns the finger's travel into mOffset,
 * and applyOffset shifts both views by it. On release the view either calls the callback or
 * animates back.
 */
package com.elnedex.elnedex.widget.horizontalmore

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.elnedex.elnedex.utils.AppUtils
import kotlin.math.abs
import kotlin.math.min

/**
 * Description: 包住一个横向列表（第一个子 view）。列表已到最右端时继续向左拖，列表随手指左移，
 * 右侧露出"查看更多"提示；拖过 [mTriggerWidth] 后松手回调 [ICallBack.loadMore]（由回调方
 * 调用 [scrollBackToOrigin] 归位），不够则直接弹回。
 */
class HorizontalDragMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val mMoreWidth = AppUtils.dp2px(40f)
    /**
     * The trigger is wider than mMoreWidth, so the hint is fully shown before a release can load
     * more.
     */
    private val mTriggerWidth = AppUtils.dp2px(60f)

    private var mDragMoreView: DefaultDragMoreView? = null
    private var mMoreView: View? = null
    private var mCallBack: ICallBack? = null

    private var mDownX = 0f
    private var mDownY = 0f
    private var mLastX = 0f
    private var mIsDragging = false

    /** How far the content is pulled left, in px (≥ 0). */
    private var mOffset = 0f

    fun setLoadMoreView(dragMoreView: DefaultDragMoreView): HorizontalDragMoreView {
        mMoreView?.let { removeView(it) }
        mDragMoreView = dragMoreView
        val view = dragMoreView.createView(context, this)
        // The hint is mMoreWidth wide at the end edge; applyOffset starts it moved right by its
        // full width, out of sight.
        view.layoutParams = LayoutParams(mMoreWidth, LayoutParams.MATCH_PARENT, android.view.Gravity.END)
        addView(view)
        mMoreView = view
        applyOffset()
        return this
    }

    fun setLoadMoreCallBack(callBack: ICallBack?) {
        mCallBack = callBack
    }

    fun scrollBackToOrigin() {
        mOffset = 0f
        // Both views animate back together: the list to its place and the hint out to the right.
        content()?.animate()?.translationX(0f)?.setDuration(200)?.start()
        mMoreView?.animate()?.translationX(mMoreWidth.toFloat())?.setDuration(200)?.start()
        mDragMoreView?.onDragChange(false)
    }

    private fun content(): View? = if (childCount > 0 && getChildAt(0) !== mMoreView) getChildAt(0) else null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mDownY = ev.y
                mLastX = ev.x
                mIsDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - mDownX
                val dy = ev.y - mDownY
                // Only a leftward, mostly horizontal drag while the list can't scroll further right.
                if (-dx > mTouchSlop && abs(dx) > abs(dy) && content()?.canScrollHorizontally(1) != true) {
                    mIsDragging = true
                    mLastX = ev.x
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // Returning true takes the rest of the gesture from the list, so onTouchEvent receives the
        // moves.
        return mIsDragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // Taking the down keeps later moves coming here when no child consumed it.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                // Half of the finger's travel, so the pull feels damped.
                mOffset = (mOffset + (mLastX - ev.x) / 2).coerceAtLeast(0f)
                mLastX = ev.x
                applyOffset()
                // Example: 30 px of leftward travel adds 15 to mOffset, and the prompt turns to
                // release once mOffset reaches mTriggerWidth.
                mDragMoreView?.onDragChange(mOffset >= mTriggerWidth)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mIsDragging = false
                // Past the trigger and with a callback, the list stays pulled until the caller
                // calls scrollBackToOrigin; otherwise it springs back at once.
                if (mOffset >= mTriggerWidth && mCallBack != null) {
                    mCallBack?.loadMore()
                } else {
                    scrollBackToOrigin()
                }
            }
        }
        return true
    }

    private fun applyOffset() {
        content()?.translationX = -mOffset
        // The hint moves in pixel for pixel and stops once fully shown: at offset 0 it sits
        // mMoreWidth to the right, and from offset mMoreWidth on it sits at its laid-out place.
        mMoreView?.translationX = mMoreWidth - min(mOffset, mMoreWidth.toFloat())
    }
}
