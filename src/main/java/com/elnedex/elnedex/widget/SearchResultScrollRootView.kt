/*
 * Lets the user pull the whole layout down while its RecyclerView is at the top, then either
 * springs it back or reports finish. onInterceptTouchEvent records the down point and takes over
 * the gesture once a downward move passes a small threshold and beats the horizontal move.
 * onTouchEvent then scrolls the content by each finger delta, so a pull gives a negative scrollY,
 * and reports progress to the listener. On release, a pull shorter than mTotalY animates back
 * through mScroller and computeScroll; a longer one calls onBeforeFinish and then onFinish.
 * mDownX, mDownY, mTempY and mIsCanScroll are shared by both touch methods.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.Scroller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.utils.AppUtils
import kotlin.math.abs

/**
 * @Description 搜索结果多列滚动
 */
class SearchResultScrollRootView : ConstraintLayout {
    /**
     * A fifth of the double-tap slop is the minimum downward move that starts a drag.
     */
    private var mTapSlop: Int = 0   // 触发边界
    private lateinit var mScroller: Scroller // 移动对象
    /**
     * Raw Y of the last handled event, used for per-event deltas while dragging.
     */
    private var mTempY: Int = 0
    private var mDownY: Int = 0
    private var mDownX: Int = 0
    private var mIsCanScroll = false
    /**
     * Computed once at construction and compared with the pulled distance, -scrollY, on release.
     */
    private var mTotalY = AppUtils.getScreenHeight() * 0.2f // 松手后触发关闭的下拉距离

    private var mListener: OnImageTouchEventListener? = null
    private var mRecyclerView: RecyclerView? = null

    interface OnImageTouchEventListener {
        fun onImageMoveStart()
        fun onImageMoving(moveCount: Int, offset: Float)
        fun onResetLayout()
        fun onBeforeFinish()
        fun onFinish()
    }

    constructor(context: Context) :this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        val mConfig = ViewConfiguration.get(context)
        mTapSlop = mConfig.scaledDoubleTapSlop
        mScroller = Scroller(context)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownY = ev.rawY.toInt()
                mTempY = mDownY
                mDownX = ev.rawX.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // While the list can still scroll up, the gesture is left to the list.
                if (mRecyclerView?.canScrollVertically(-1) == true) return false
                // 判断X/Y移动状态
                val mMoveY = ev.rawY.toInt()
                val dy = mMoveY - mDownY
                mTempY = mMoveY
                // With slop 100 the threshold is 20: a 30px downward move with 10px sideways is
                // intercepted; 30px down with 40px sideways, or any upward move, is not.
                if(dy <= mTapSlop / 5 || dy <= abs(ev.rawX - mDownX)) {
                    return super.onInterceptTouchEvent(ev)
                }
                // Returning true routes the rest of the gesture to onTouchEvent.
                mListener?.onImageMoveStart()
                mIsCanScroll = true
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_MOVE -> {
                if (mRecyclerView?.canScrollVertically(-1) == true) return false
                val moveY = event.rawY.toInt()
                val dy = moveY - mTempY
                mTempY = moveY
                // Events that reach here without interception get the same threshold check before
                // dragging starts.
                if(!mIsCanScroll) {
                    val differ = moveY - mDownY
                    if (differ > mTapSlop / 5 && differ > abs(event.rawX - mDownX)){
                        mListener?.onImageMoveStart()
                        mIsCanScroll = true
                    }
                }
                if(mIsCanScroll) {
                    // Upward motion is ignored once scrollY has reached zero or more, so the
                    // layout is not pushed up past rest.
                    if (scrollY >= 0 && dy < 0) return false
                    // Moving the finger down 15px lowers scrollY by 15, moving the content down.
                    scrollBy(0, -dy)
                    // offset falls as the pull grows: scrollY -200 on a 2000px screen gives 1 -
                    // 0.1 = 0.9.
                    mListener?.onImageMoving(scrollY, 1 - abs(scrollY.toFloat() / AppUtils.getScreenHeight()))
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                mIsCanScroll = false
                if (scrollY != 0) {
                    // Animates from the current scrollY back to 0 over 200 ms; computeScroll
                    // applies each frame.
                    mScroller.startScroll(0, this.scrollY, 0, -this.scrollY ,abs(200))
                    mListener?.onResetLayout()
                    postInvalidate()
                }
            }
            MotionEvent.ACTION_UP->{
                mIsCanScroll = false
                val h = this.scrollY
                // No pull happened, so there is nothing to reset or finish.
                if(h == 0) return false
                // With a 2000px screen mTotalY is 400: a 300px pull springs back, a 500px pull
                // finishes.
                if (-h < mTotalY) {
                    mScroller.startScroll(0, this.scrollY, 0, -this.scrollY ,abs(200))
                    mListener?.onResetLayout()
                    postInvalidate()
                }else{
                    mListener?.onBeforeFinish()
                    mListener?.onFinish()
                }
            }
        }
        return true
    }

    override fun computeScroll() {
        // Keeps requesting redraws until the scroller ends, moving the view to each step.
        if(mScroller.computeScrollOffset()){
            scrollTo(mScroller.currX, mScroller.currY)
            postInvalidate()
        }
    }

    fun setOnImageTouchEventListener(listener: OnImageTouchEventListener) {
        mListener = listener
    }

    /**
     * Without a list set, the canScrollVertically checks never block the drag.
     */
    fun setRecyclerView(slView: RecyclerView) {
        mRecyclerView = slView
    }
}
