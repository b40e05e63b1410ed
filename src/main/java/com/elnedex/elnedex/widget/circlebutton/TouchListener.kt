/*
 * Records the raw screen position of each ACTION_DOWN and returns false, leaving the event to
 * other handlers.
 */
package com.elnedex.elnedex.widget.circlebutton

import android.view.MotionEvent
import android.view.View

class TouchListener():View.OnTouchListener {
    var mRawX = 0f
    var mRawY = 0f

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if(event?.action == MotionEvent.ACTION_DOWN){
            mRawX = event.rawX
            mRawY = event.rawY
        }
        return false
    }


}
