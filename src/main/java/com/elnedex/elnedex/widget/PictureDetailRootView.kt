/*
 * Lets the user drag the content of this layout downward to dismiss it, but only while the
 * attached RecyclerView is scrolled to its top (or none is set). onInterceptTouchEvent records
 * where the touch went down and takes the gesture once the finger has moved far enough down and
 * more down than sideways. onTouchEvent then shifts the content with scrollBy and reports progress
 * to the listener. Passing 15% of the screen height calls onBeforeFinish and then onFinish. A
 * shorter drag springs back through mScroller, whose frames computeScroll applies.
 */
package com.elnedex.elnedex.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils
import kotlin.math.abs

/**
 * 处理图片详情放大滑动退出逻辑
 */
class PictureDetailRootView : ConstraintLayout {

    /**
     * Dismiss distance on release, for example 300 px on a 2000 px screen; the move-time check in
     * onTouchEvent uses the same 15% ratio.
     */
    private var mTotalY = AppUtils.getScreenHeight() * 0.15f
    private var mDownX: Int = 0
    private var mDownY: Int = 0
    private var mTapSlop: Int = 0 //触摸的slop
    private var mScroller: Scroller

    private var mBannerView: View? = null
    private var mSlNesScrollView: RecyclerView? = null
    private var mListener: OnImageTouchEventListener? = null
    /**
     * Set once a downward drag is claimed and cleared on up or cancel; until it is set, moves only
     * test whether to claim the drag.
     */
    private var mIsCanScroll = false
    /**
     * Keeps onBeforeFinish/onFinish from firing twice when the limit is crossed during a move and
     * the finger is then lifted; cleared on each down.
     */
    private var mIsFinished = false
    /**
     * Raw Y of the previous event, so each move yields only the step since the last one.
     */
    private var mTempY = 0 //记录滑动y 判断是上滑还是下滑

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val mConfiguration = ViewConfiguration.get(context) //获得ViewConfiguration类
        // Half of this slop is the least downward travel that starts a dismiss drag.
        mTapSlop = mConfiguration.scaledDoubleTapSlop   //获取双击滑动slop
        mScroller = Scroller(context)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.action) {
            // Down is never intercepted, so children still receive the start of every gesture.
            MotionEvent.ACTION_DOWN -> {
                mDownY = ev.rawY.toInt()
                mTempY = mDownY
                mDownX = ev.rawX.toInt()
                mIsFinished = false
            }
            MotionEvent.ACTION_MOVE -> {
                // While the list can still scroll up, it keeps the gesture and the drag is not
                // claimed.
                if (mSlNesScrollView?.canScrollVertically(-1) == true) {
                    return super.onInterceptTouchEvent(ev)
                }
                //事件转移
                //通过低速滑动的y值来判断是向上滑动还是向下滑动
                val moveY = ev.rawY.toInt()
                val deltaY = moveY - mDownY
                mTempY = moveY
                // With a slop of 100, the finger must be more than 50 px below the down point and
                // have moved more vertically than horizontally; upward drags never qualify.
                if (deltaY > mTapSlop / 2 && deltaY > abs(ev.rawX - mDownX)) {
                    mListener?.onImageMoveStart()
                    mIsCanScroll = true
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                mSlNesScrollView?.scrollY
                if (mSlNesScrollView?.canScrollVertically(-1) == true) {
                    return false
                }
                //通过低速滑动的y值来判断是向上滑动还是向下滑动
                val moveY = event.rawY.toInt()
                val scrollDy = moveY - mTempY
                mTempY = moveY
                // Covers gestures that reach this view without having been claimed during
                // interception.
                if (!mIsCanScroll) {
                    val deltaY = moveY - mDownY
                    if (deltaY > mTapSlop / 2 && deltaY > abs(event.rawX - mDownX)) {
                        mListener?.onImageMoveStart()
                        mIsCanScroll = true
                    }
                }
                //判断是否到底
                if (mIsCanScroll) {
                    // Dragging down makes scrollY negative, so this holds once scrollY <= -15% of
                    // height, for example -300 on a 2000 px screen.
                    if (1f - (scrollY.toFloat()/ AppUtils.getScreenHeight()) >= 1.15f) {
                        if (!mIsFinished) {
                            mIsFinished = true
                            mListener?.onBeforeFinish()
                            mListener?.onFinish()
                        }
                    } else {
                        val scale = 1f - scrollY.toFloat()/ AppUtils.getScreenHeight()
                        // Moves content only from rest with a downward step, or while it is
                        // already between 0 and the 15% limit; it is never pushed above its start.
                        if(scale == 1f && scrollDy > 0 || scale > 1f && scale < 1.15){
                            val scrollValue =
                                if (scrollY < 0 && scrollDy < 0 && scrollY > scrollDy) {
                                    scrollY
                                } else {
                                    scrollDy
                                }
                            scrollBy(0, -scrollValue)
                            // The offset falls from 1 as the content lowers: scrollY -200 on a
                            // 2000 px screen gives 0.9.
                            mListener?.onImageMoving(scrollY, 1f - abs(scrollY.toFloat()/ AppUtils.getScreenHeight()))
                        }
                    }
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                mIsCanScroll = false
                if (scrollY != 0) {
                    // Animates the content back to scroll 0 over 200 ms; computeScroll draws the
                    // frames.
                    mScroller.startScroll(0, scrollY, 0, -scrollY, abs(ANIMATION_DURATION))
                    postInvalidate()
                }
                mListener?.onResetLayout()
            }

            MotionEvent.ACTION_UP -> {
                mIsCanScroll = false
                // Nothing was dragged, so the layout is reset and the up event is left unconsumed.
                if (scrollY == 0) {
                    mListener?.onResetLayout()
                    return false
                }
                if (mIsFinished) {
                    // The finish already fired during the move.
                } else if (-scrollY >= mTotalY) {
                    mListener?.onBeforeFinish()
                    mListener?.onFinish()
                } else {
                    mScroller.startScroll(0, scrollY, 0, -scrollY, abs(ANIMATION_DURATION))
                    mListener?.onResetLayout()
                    postInvalidate()
                }
            }
        }
        // Consuming the event keeps later moves and the up of this gesture coming here.
        return true
    }

    override fun computeScroll() {
        // Each frame jumps to the scroller's current position and asks for another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            postInvalidate()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            mBannerView = findViewById(R.id.mFlBanner)
        }
    }

    fun setOnImageTouchEventListener(listener: OnImageTouchEventListener) {
        mListener = listener
    }

    fun setNesScrollView(slView: RecyclerView) {
        mSlNesScrollView = slView
    }

    /**
     * In the shown code, onBeforeFinish is always called directly before onFinish.
     */
    interface OnImageTouchEventListener {
        //回调关闭
        fun onFinish()

        //下滑开始
        fun onImageMoveStart()

        //下滑中
        fun onImageMoving(moveCount: Int, offset: Float)

        //重置状态
        fun onResetLayout()

        //下滑完毕
        fun onBeforeFinish()
    }

    companion object {
        private const val ANIMATION_DURATION = 200
    }

}
