/*
 * A collapsible filter row that inflates a title, value text, arrow icon and content frame, reads
 * its initial values from XML, and keeps a collapsed flag that drives the frame's visibility, the
 * root's selected state and the arrow's rotation. Clicks toggle the flag only when auto-toggling
 * is on; otherwise they just report the flag to the single listener.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.StringUtils

class FilterItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var mView: View

    /**
     * When false, the arrow starts at -90 degrees and clicks only notify the listener without
     * toggling.
     */
    var mAutoChangeStatus = true
    //内容是否Collapse，即是否为关闭状态
    private var mIsCollapse = true
    private var mOnStatusChangeListener: OnStatusChangeListener? = null

    init {
        initAttrs(attrs)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // Attaching to this view as root must happen before any findViewById below.
        mView = View.inflate(context, R.layout.layout_filter_item, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.filterItem)
        a?.let {
            // styleable indices: 2 = title, 1 = value, 0 = auto change status
            val mTitle: String? = a.getString(2)
            val chooseValue: String? = a.getString(1)
            mAutoChangeStatus = a.getBoolean(0, true)
            if (!mAutoChangeStatus) {
                mView.findViewById<ImageView>(R.id.ivRightDown).rotation = -90f
            }
            a.recycle()
            mTitle?.let {
                mView.findViewById<TextView>(R.id.mTvTitle).text = mTitle
            }

            // Applies the initial collapsed state, hiding the content frame.
            setViewExpand()
            setValue(chooseValue)
        }
    }

    fun setValue(chooseValue: String?) {
        // Null or blank input disables the value text and shows the fixed fallback string; other
        // input enables it and shows it as given.
        mView.findViewById<TextView>(R.id.mTvValue).text = if (!StringUtils.isNullOrBlank(chooseValue)) {
            mView.findViewById<TextView>(R.id.mTvValue).isEnabled = true
            chooseValue
        } else {
            mView.findViewById<TextView>(R.id.mTvValue).isEnabled = false
            "全部"
        }
    }

    override fun performClick(): Boolean {
        if (!mAutoChangeStatus) {
            mOnStatusChangeListener?.let {
                mOnStatusChangeListener!!.onStatusChange(mIsCollapse)
            }
        } else {
            // From collapsed, the arrow turns to -180 and the row expands; from expanded, it
            // resets to 0 and collapses, and the listener receives the new state.
            mIsCollapse = if (mIsCollapse) {
                mView.findViewById<ImageView>(R.id.ivRightDown).rotation = -180f
                false
            } else {
                mView.findViewById<ImageView>(R.id.ivRightDown).rotation = 0f
                true
            }
            setViewExpand()
            mOnStatusChangeListener?.let {
                mOnStatusChangeListener!!.onStatusChange(mIsCollapse)
            }
        }
        // Calling super keeps standard click handling, so an OnClickListener still fires after the
        // toggle.
        return super.performClick()
    }

    /**
     * 设置当前状态，如开，合
     */
    private fun setViewExpand() {
        mView.isSelected = !mIsCollapse
        mView.findViewById<FrameLayout>(R.id.mFlContent).visibility = if (mIsCollapse) GONE else VISIBLE
    }

    /**
     * 获取当前状态
     *
     */
    fun isCollapse(): Boolean {
        return mIsCollapse
    }

    //改变状态
    fun changeStatus() {
        // Same toggle as an auto-toggling click, callable when that flag is off.
        mIsCollapse = if (mIsCollapse) {
            mView.findViewById<ImageView>(R.id.ivRightDown).rotation = -180f
            false
        } else {
            mView.findViewById<ImageView>(R.id.ivRightDown).rotation = 0f
            true
        }
        setViewExpand()
        mOnStatusChangeListener?.let {
            mOnStatusChangeListener!!.onStatusChange(mIsCollapse)
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun addOnImageStatusChangeListener(onStatusChangeListener: OnStatusChangeListener) {
        mOnStatusChangeListener = onStatusChangeListener
    }

    interface OnStatusChangeListener {
        fun onStatusChange(isCollapse: Boolean)
    }
}
