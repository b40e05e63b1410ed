/*
 * A filter row inflated from layout_filter_item that shows a title and the chosen value, and can
 * expand or collapse its content area. The constructor reads the title and value from the
 * filterItem attributes at indices 2 and 1, then starts collapsed. changeStatus sets the arrow
 * rotation and the expanded state together. Every lookup goes through mView, which initAttrs
 * assigns during construction.
 */
package com.elnedex.elnedex.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.StringUtils

/**
 * 搜索页面弹出筛选icon view
 */
class SearchFilterItemView : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttrs(attributeSet: AttributeSet?) {
        mView = View.inflate(context, R.layout.layout_filter_item, this)
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.filterItem)
        // The array is recycled before its values are used, so both strings are read first.
        typedArray?.let {
            val title = typedArray.getString(2)
            val value = typedArray.getString(1)
            typedArray.recycle()
            title?.let { mView.findViewById<TextView>(R.id.mTvTitle).text = title }
            setViewExpand(true)
            setValue(value)
        }
    }

    fun setValue(chooseValue: String?) {
        val tv = mView.findViewById<TextView>(R.id.mTvValue)
        // A null or blank value disables the text and shows fixed placeholder text in its place.
        if (!StringUtils.isNullOrBlank(chooseValue)) {
            tv.isEnabled = true
            tv.text = chooseValue
        } else {
            tv.isEnabled = false
            tv.text = "全部"
        }
    }

    /**
     * true hides mFlContent and clears the selected state; false shows it and selects the view.
     */
    private fun setViewExpand(isCollapse: Boolean) {
        mView.isSelected = !isCollapse
        val flContent = mView.findViewById<FrameLayout>(R.id.mFlContent)
        flContent.visibility =
            if (isCollapse) View.GONE else View.VISIBLE
    }

    /**
     * Set in initAttrs during construction, before any other member reads it.
     */
    lateinit var mView: View

    fun setTitle(title: String?) {
        mView.findViewById<TextView>(R.id.mTvTitle).text = title
    }

    fun changeStatus(after: Boolean) {
        // true points the arrow at 0 degrees and collapses; false turns it to -180 degrees and
        // expands.
        if (after) {
            mView.findViewById<ImageView>(R.id.ivRightDown).rotation = 0f
        } else {
            mView.findViewById<ImageView>(R.id.ivRightDown).rotation = -180f
        }
        setViewExpand(after)
    }
}
