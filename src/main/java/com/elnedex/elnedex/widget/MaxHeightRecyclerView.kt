/*
 * Caps the height of a RecyclerView at a maximum height taken from the mhr_max_height attribute or
 * from setMaxHeight.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.elnedex.elnedex.R

/**
 *      最大高度的recyclerView
 */
class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    private var mMaxHeight = 0f
    init {
        initAttrs(attrs)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView)
            mMaxHeight = typeArray.getDimension(R.styleable.MaxHeightRecyclerView_mhr_max_height, 0f)
            typeArray.recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // With a positive cap, the parent's height spec is replaced by AT_MOST of the cap in
        // pixels, truncated, so 300.7 becomes 300. Otherwise heightSpec passes through unchanged.
        super.onMeasure(widthSpec, if (mMaxHeight > 0) MeasureSpec.makeMeasureSpec(mMaxHeight.toInt(), MeasureSpec.AT_MOST) else heightSpec)
    }


    /**
     * Only stores the value and requests no layout, so it takes effect the next time the view is
     * measured.
     */
    fun setMaxHeight(height: Float) {
        this@MaxHeightRecyclerView.mMaxHeight = height
    }
}
