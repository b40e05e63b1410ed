/*
 * An AppBarLayout that passes every touch event to a callback before normal dispatch. When the
 * callback returns true, the event goes through the usual path. When it returns false, parents are
 * asked not to intercept and the event is reported as unhandled without reaching the children.
 * setTouchBackListener must be called before the first touch, because reading an unset lateinit
 * property throws.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.appbar.AppBarLayout

/**
 * FileName: TouchEventAppBarLayout
 * Description: 可由外部回调拦截触摸事件的 AppBarLayout
 */
class TouchEventAppBarLayout : AppBarLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)

    private lateinit var function: Function1<@ParameterName(name = "") MotionEvent?, Boolean>

    /**
     * Only setTouch changes this flag, and dispatchTouchEvent does not consult it.
     */
    var mIsStopTouch = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (!function.invoke(ev)) {
            // The no-intercept request is passed up to the ancestors. If false is returned for
            // ACTION_DOWN, this view gets no further events of that gesture.
            requestDisallowInterceptTouchEvent(true)
            false
        } else super.dispatchTouchEvent(ev)
    }

    /**
     * 设置触摸回调，回调返回 false 时拦截触摸事件
     */
    fun setTouchBackListener(method: Function1<@ParameterName(name = "") MotionEvent?, Boolean>) {
        this.function = method
    }

    /**
     * 设置 mIsStopTouch
     */
    fun setTouch(isStopTouch: Boolean) {
        this.mIsStopTouch = isStopTouch
    }
}
