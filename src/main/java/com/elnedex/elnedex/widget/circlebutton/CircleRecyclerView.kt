/*
 * Lets an external predicate veto touch events before the list receives them.
 */
package com.elnedex.elnedex.widget.circlebutton

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class CircleRecyclerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0):RecyclerView(context,attributeSet,0) {

    private var mDownX:Int = 0
    private var mDownY:Int = 0
    private var mTempY:Int = 0
    private lateinit var function:(event:MotionEvent)->Boolean
    private var function1:(()->Boolean)? = null

    /**
     * When the predicate rejects an event, the list skips normal dispatch, asks its ancestors not
     * to intercept, and reports the event unhandled. setTouchBackListener must be called before
     * the first touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (function.invoke(ev)) {
            super.dispatchTouchEvent(ev)
        } else {
            requestDisallowInterceptTouchEvent(true)
            false
        }
    }


    fun setTouchBackListener(method: (event: MotionEvent) -> Boolean) {
        function = method
    }
}
