/*
 * A text tag that switches among three states by gesture and restyles itself to match. All touches
 * go through the view's own OnTouchListener into a GestureDetector. A single tap toggles between
 * normal and follow, and returns to normal from any non-normal state; a double tap toggles between
 * particular-follow and normal. Each change must first be approved by the check callback; when
 * approved, the state is stored, the change listener gets the new state and current text, and the
 * colors are updated.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils

class SettingTagTextView : AppCompatTextView, View.OnTouchListener {

    companion object {
        var NOMAL_STATUS = 0
        var FOLLOW_STATUS = 1
        var PARTICULAR_FOLLOW_STATUS = 2
    }

    /**
     * Writing this directly does not restyle the view; only accepted gestures, init and
     * resetStatus call updateBackGroundColor.
     */
    var mStatus = 0
    private lateinit var mGestureDetector: GestureDetector
    private var mOnStatusChange: ((status: Int, title: String) -> Unit)? = null
    /**
     * When this is unset, the approval check is never true, so gestures never change the state.
     */
    private var mCheckStatusChange: ((newSattus: Int) -> Boolean)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // mStatus starts at 0, so the view first gets the gray normal style.
        updateBackGroundColor()
        setOnTouchListener(this)
        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            /**
             * 双击
             */
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // normal or follow goes to particular-follow; particular-follow goes back to
                // normal.
                var targetStatus = if (mStatus != PARTICULAR_FOLLOW_STATUS) {
                    PARTICULAR_FOLLOW_STATUS
                } else {
                    NOMAL_STATUS
                }

                if (mCheckStatusChange?.invoke(targetStatus) == true) {
                    mStatus = targetStatus
                    mOnStatusChange?.invoke(mStatus, text.toString())
                    updateBackGroundColor()
                }
                return true
            }

            /**
             * 单击
             */
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Fires only once a double tap is ruled out, so a double tap does not also run
                // this. follow or particular-follow goes to normal; normal goes to follow.
                var targetStatus = if (mStatus != NOMAL_STATUS) {
                    NOMAL_STATUS
                } else {
                    FOLLOW_STATUS
                }
                if (mCheckStatusChange?.invoke(targetStatus) == true) {
                    mStatus = targetStatus
                    mOnStatusChange?.invoke(mStatus, text.toString())
                    updateBackGroundColor()
                }
                return true
            }
        })
    }

    private fun updateBackGroundColor() {
        when (mStatus) {
            FOLLOW_STATUS -> {
                setBackground(AppUtils.getDrawable(R.drawable.app_border_radius_21_shape))
                setTextColor(AppUtils.getColor(R.color.app_color))
            }
            PARTICULAR_FOLLOW_STATUS -> {
                setBackground(AppUtils.getDrawable(R.drawable.app_radius_21_shape))
                setTextColor(AppUtils.getColor(R.color.white))
            }
            else -> {
                setBackground(AppUtils.getDrawable(R.drawable.gray_f3_border_radius_21_shape))
                setTextColor(AppUtils.getColor(R.color.def_black))
            }
        }
    }

    /**
     * Returning true consumes every event so the detector sees whole sequences; the TextView's own
     * onTouchEvent is then not called.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        mGestureDetector.onTouchEvent(event)
        return true
    }

    fun setOnStatusChangeListener(onStatusChange: (status: Int, title: String) -> Unit) {
        mOnStatusChange = onStatusChange
    }

    fun setBeforeChangeCheckListener(checkCanChange: (newSattus: Int) -> Boolean) {
        mCheckStatusChange = checkCanChange
    }

    /**
     * Resets silently: neither the approval check nor the change listener is called.
     */
    fun resetStatus() {
        mStatus = NOMAL_STATUS
        updateBackGroundColor()
    }

}
