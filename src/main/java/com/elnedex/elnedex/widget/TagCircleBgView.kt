/*
 * Draws a half-transparent white filled circle centred in the view, with a radius that pulses
 * between 1.0 and 1.5 times a size read from the view's attributes. The constructor reads that
 * size and then starts the scale animator. Each animation frame stores the current scale and asks
 * for a redraw, and onDraw multiplies the size by that scale. Detaching cancels the animator, and
 * attaching restarts it if it is not running.
 */
package com.elnedex.elnedex.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils

/**
 * @description
 * 标签背景光圈
 */
class TagCircleBgView : View {

    var mPaint: Paint = Paint()

    private var mScaleAnim: ValueAnimator? = null

    /**
     * Starts at 0, so the radius is 0 until the animator delivers its first frame.
     */
    private var mScaleValue = 0f

    private var mCircleSize = 0f

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs, defStyleAttr)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun initView(attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TagCircleBgView, defStyleAttr, 0)
        // Index 0 is the first attribute of the TagCircleBgView styleable; if it is absent the
        // default is 5.5dp converted to pixels.
        mCircleSize = array.getDimension(0, AppUtils.dp2px(5.5f).toFloat())
        // 回收 TypedArray
        array.recycle()
        // 启动动画
        startAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 计算圆心位置
        val centerX = width.toFloat() / 2
        val centerY = height.toFloat() / 2
        // 设置画笔属性
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        // The colour is looked up on every draw rather than once at construction.
        mPaint.color = AppUtils.getColor(R.color.white_50)
        // 画圆
        canvas?.drawCircle(centerX, centerY, mCircleSize * mScaleValue, mPaint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling on detach leaves isStarted false, so this restarts the animation after a
        // re-attach; on the first attach the constructor has already started it, so it is not
        // started twice.
        if (mScaleAnim?.isStarted == false) mScaleAnim?.start()
    }

    override fun onDetachedFromWindow() {
        mScaleAnim?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * @description
     * 启动动画效果（无限变大变小）
     */
    fun startAnimation() {
        // 1.0倍到1.5倍的放大缩小动画
        mScaleAnim = ValueAnimator.ofFloat(1.0f, 1.5f)
        mScaleAnim?.repeatCount = ValueAnimator.INFINITE
        mScaleAnim?.repeatMode = ValueAnimator.REVERSE
        // One grow takes 700 ms and the matching shrink takes another 700 ms. With the default
        // 5.5dp size, the radius moves between 5.5dp and 8.25dp.
        mScaleAnim?.duration = 700L
        // 设定更新监听
        mScaleAnim?.addUpdateListener {
            mScaleValue = it.animatedValue as Float
            // postInvalidate() works from any thread and schedules onDraw to run with the new
            // mScaleValue.
            postInvalidate()
        }
        // 开始动画
        mScaleAnim?.start()
    }
}
