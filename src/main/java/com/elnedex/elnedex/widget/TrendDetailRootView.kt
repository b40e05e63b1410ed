/*
 * Lets the user pull the whole layout downward once the attached RecyclerView is at its top,
 * reports the drag to a listener, and on release either finishes or springs back.
 * onInterceptTouchEvent records the down point and claims a downward move. onTouchEvent then
 * scrolls this view's content by each step, so scrollY goes negative while dragging. The Scroller
 * started on release or cancel is advanced frame by frame in computeScroll. setNesScrollView must
 * be called first: with no RecyclerView set, the gesture is never claimed and moves are declined.
 */
package com.elnedex.elnedex.widget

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

class TrendDetailRootView : ConstraintLayout {

    /**
     * Half of this value is the minimum downward travel; with a slop of 100 px, a move must exceed
     * 50 px.
     */
    private var mTapSlop: Int = 0
    //totalY :松手时触发finish的下拉距离
    private var mTotalY: Float = AppUtils.getScreenHeight() * 0.23f
    private var mBannerView: View? = null
    private var mIsCanScroll: Boolean = false//是否可以滑动
    /**
     * Set once a finish has been reported during a move, so neither release nor cancel acts on it
     * a second time.
     */
    private var mIsFinished: Boolean = false
    private var mListener: OnImageTouchEventListener? = null
    private var mDownY = 0
    private var mDownX = 0
    private lateinit var mScroller: Scroller
    private var mSlNesScrollView: RecyclerView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val configuration = ViewConfiguration.get(context)
        this.mTapSlop = configuration.scaledDoubleTapSlop
        mScroller = Scroller(context)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownY = ev.rawY.toInt()
                mTempY = mDownY
                mDownX = ev.rawX.toInt()
                mIsFinished = false
            }

            MotionEvent.ACTION_MOVE -> {
                // Claims the gesture only when the list cannot scroll further up and the move goes
                // down past the slop threshold by more than it goes sideways.
                if (this.mSlNesScrollView?.canScrollVertically(-1) == false) {
                    val tempY = ev.rawY.toInt()
                    val ofsetY = tempY - mDownY
                    mTempY = tempY
                    if (ofsetY > mTapSlop / 2 && ofsetY > Math.abs(ev.rawX - mDownX)) {
                        //走自己的Tounch方法
                        mListener?.onImageMoveStart()
                        mIsCanScroll = true
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Last raw Y seen, so each move scrolls only by the distance since the previous event.
     */
    private var mTempY = 0  //滑动操作的临时变量

    /**
     * 处理Banner的滑动事件
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

            }
            MotionEvent.ACTION_MOVE -> {
                val currentY = this.mSlNesScrollView?.scrollY

                //当RecyclerView已经到达最顶端了,却还继续向下滑动时
                if (this.mSlNesScrollView?.canScrollVertically(-1) == false) {
                    val itemY = event.rawY.toInt()
                    val offsetY = itemY - mTempY
                    mTempY = itemY

                    //根据action_down中的记录,判断是否可以开始移动
                    if (!mIsCanScroll) {
                        // Starts the drag here too, for gestures that reach this view without
                        // being claimed by the intercept check.
                        if (itemY - mDownY > mTapSlop / 2 && itemY - mDownY > Math.abs(event.rawX - mDownX)) {
                            //走自己的Tounch方法
                            mListener?.onImageMoveStart()
                            mIsCanScroll = true
                        }
                    }

                    //如果可以滑动,则滑动Banner
                    if (this.mIsCanScroll) {
                        //如果图片的位移距离大于屏幕的一半
                        if (-this.scrollY > AppUtils.getScreenHeight() * 0.5f) {
                            // Checked against the position before this step. On a 2000 px screen,
                            // once the content is more than 1000 px down, dragging stops and
                            // onBeforeFinish then onFinish fire once.
                            if (!mIsFinished) {
                                mIsFinished = true
                                mListener?.onBeforeFinish()
                                mListener?.onFinish()
                            }
                        } else {
                            // A positive offset moves content down. The listener gets the new
                            // scrollY and 1 minus its share of the screen height, so -400 on a
                            // 2000 px screen gives 0.8.
                            this.scrollBy(0, -offsetY)
                            //返回已移动距离,和位移透明度
                            mListener?.onImageMoving(
                                    this.scrollY,
                                    (1 - abs(this.scrollY.toFloat() / AppUtils.getScreenHeight())).toFloat()
                            )
                        }
                    }
                } else {
                    // Once the list can scroll up again, the move is declined.
                    return false
                }
            }
            // 移动结束处理弹回和移动到finish状态
            MotionEvent.ACTION_UP -> {
                mIsCanScroll = false
                val currY = this.scrollY
                when {
                //偏移量为0时,走RecycelerView的滑动事件
                    currY == 0 -> return false
                    mIsFinished -> {
                    }
                //若滑动距离达到mTotalY,就finish
                    -currY >= mTotalY -> {
                        // mTotalY is 23% of the screen height, 460 px on a 2000 px screen.
                        mListener?.onBeforeFinish()
                        mListener?.onFinish()
                    }
                //不够,反弹回去
                    else -> {
                        // Animates from the current scrollY back to 0 over 200 ms; computeScroll
                        // applies each step and keeps invalidating until the Scroller finishes.
                        mScroller.startScroll(0, scrollY, 0, -scrollY, abs(200))
                        mListener?.onResetLayout()
                        postInvalidate()
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                mIsCanScroll = false
                // A cancel after a reported finish leaves the content where it is.
                if (scrollY != 0 && !mIsFinished) {
                    mScroller.startScroll(0, scrollY, 0, -scrollY, abs(200))
                    mListener?.onResetLayout()
                    postInvalidate()
                }
            }
        }
        return true
    }

    override fun computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            postInvalidate()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            mBannerView = findViewById(R.id.banner_trend_detail)
        }
    }



    interface OnImageTouchEventListener {
        /**当图片开始移动后*/
        fun onImageMoveStart()

        /**
         * 传回滑动偏移量和透明度
         */
        fun onImageMoving(moveCount: Int, offset: Float)

        /**当图片结束移动后*/
        fun onResetLayout()

        /**当finish前执行*/
        fun onBeforeFinish()

        /**当松开手指*/
        fun onFinish()
    }

    /**
     * 设置滑动事件监听器
     */
    fun setOnImageTouchEventListener(listener: OnImageTouchEventListener) {
        this.mListener = listener
    }

    /**
     * 设置自定义滑动布局
     */
    fun setNesScrollView(slView: RecyclerView) {
        this.mSlNesScrollView = slView
    }
}
