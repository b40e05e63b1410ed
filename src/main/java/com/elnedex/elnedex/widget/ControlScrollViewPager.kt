/*
 * ViewPager whose swipe paging can be switched off; while it is off, the pager neither intercepts
 * nor handles touches, so pages change only through code.
 */
package com.elnedex.elnedex.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Description: 可关闭手指滑动的 ViewPager。关闭后只能由代码切换页面（setCurrentItem）。
 */
class ControlScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var mIsScrollEnabled = true

    fun isScrollEnabled(enabled: Boolean) {
        mIsScrollEnabled = enabled
    }

    /**
     * With the flag false, && skips super, so the pager never begins a drag.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        mIsScrollEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        mIsScrollEnabled && super.onTouchEvent(ev)
}
