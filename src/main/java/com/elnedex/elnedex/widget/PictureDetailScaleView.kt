/*
 * Detects a two-finger pinch and reports, on each move, how the finger distance and the first
 * finger's position changed since the previous move. The first event that has two pointers
 * switches to pinch mode: it asks the parent not to intercept, calls mOnTouchStart, and blocks
 * long click for the rest of the gesture. Up or cancel clears the saved points and calls
 * mOnTouchEnd. Single-finger events fall through to View handling so clicks and long clicks still
 * work. mOnViewRemoved fires when the view is detached.
 */
package com.elnedex.elnedex.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.sqrt

class PictureDetailScaleView : View {
    var mRawX: Float = 0f
    var mRawY: Float = 0f
    var mEventListener: ((xScale: Float, yScale: Float, scale: Double) -> Unit)? = null
    var mOnTouchStart: (() -> Unit)? = null
    var mOnTouchEnd: (() -> Unit)? = null

    var mOnViewRemoved: (() -> Unit)? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    private var point1: PointF? = null
    private var point2: PointF? = null
    /**
     * 0 means idle and 1 means pinching; only mode 1 makes moveDell report anything.
     */
    private var mEventModel = 0
    /**
     * Marks a gesture that became a pinch, so its up is consumed and does not count as a click.
     */
    private var mIsScaleEvent = false
    // 判断是否可以响应长按事件
    private var mIsCanLongClick = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            mRawX = event.rawX
            mRawY = event.rawY
            // Each new gesture may long-click again until a second finger lands.
            mIsCanLongClick = true
        }
        if (mIsCanLongClick && event.pointerCount == 2) {
            mIsCanLongClick = false
        }

        if (mEventModel == 0 && event.pointerCount == 2) {
            mEventModel = 1
            // Stops ancestors such as the pager or the dismiss layout from taking the pinch
            // midway.
            parent?.requestDisallowInterceptTouchEvent(true)
            mOnTouchStart?.invoke()
            mIsScaleEvent = true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                moveDell(event)
                if (event.pointerCount != 2) {
                    return super.onTouchEvent(event)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                mEventModel = 0
                point1 = null
                point2 = null
                mOnTouchEnd?.invoke()
                if (mIsScaleEvent) {
                    mIsScaleEvent = false
                    // Consuming the up after a pinch keeps the default View handling from treating
                    // it as a click.
                    return true
                } else if (event.pointerCount != 2) {
                    return super.onTouchEvent(event)
                }
            }
            else -> {
                if (event.pointerCount != 2) {
                    return super.onTouchEvent(event)
                }
            }
        }
        return true
    }

    private fun moveDell(event: MotionEvent) {
        when (mEventModel) {
            1 -> {
                if (event.pointerCount < 2) return
                if (point1 == null) point1 =
                    PointF(
                        event.getX(
                            0
                        ), event.getY(0)
                    )
                if (point2 == null) point2 =
                    PointF(
                        event.getX(
                            1
                        ), event.getY(1)
                    )
                val oriX1 = point1?.x!!
                val oriY1 = point1?.y!!
                // Distance between the points saved on the previous move, so the reported scale is
                // a per-step ratio and not one measured from the pinch start.
                val originDistance =
                    sqrt(
                        ((point2?.x!! - point1?.x!!) * (point2?.x!! - point1?.x!!)).toDouble()
                                + (point2?.y!! - point1?.y!!) * (point2?.y!! - point1?.y!!)
                    )

                val x1 = event.getX(0)
                val y1 = event.getY(0)
                val x2 = event.getX(1)
                val y2 = event.getY(1)
                // Example: fingers 100 px apart last move and 120 px now give 1.2; moving closer
                // gives a value below 1.
                val scale =
                    sqrt(((x2 - x1) * (x2 - x1)).toDouble() + (y2 - y1) * (y2 - y1)) / originDistance
                // Not ratios despite the names: these are the pixel shifts of the first pointer
                // since the previous move.
                val xScale = x1 - oriX1
                val yScale = y1 - oriY1
                mEventListener?.invoke(xScale, yScale, scale)
                // Saving the current points makes the next move measure from here.
                point1?.set(event.getX(0), event.getY(0))
                point2?.set(event.getX(1), event.getY(1))
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mOnViewRemoved?.invoke()
    }

    override fun performLongClick(): Boolean {
        // Once a second finger has touched, a pending long press is dropped.
        return if (mIsCanLongClick) super.performLongClick() else false
    }
}
