/*
 * A ViewPager that never intercepts events with more than one pointer, so a child can take a
 * pinch; it calls the registered callback each time this happens. Any exception from ViewPager's
 * own interception is caught and treated as not intercepting.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class PreviewViewPager : ViewPager {
    private var mOnTwoPointerTouch: (() -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (event.pointerCount > 1) {
            mOnTwoPointerTouch?.invoke()
            false
        } else {
            try {
                //忽略父类拦截时抛出的异常
                super.onInterceptTouchEvent(event)
            }catch (e:Exception){
                false
            }

        }
    }

    fun setOnTwoPointerTouchListener(function: () -> Unit) {
        mOnTwoPointerTouch = function
    }
}
