/*
 * Flow layout for tags, limited to MAX_LINE lines. onMeasure places the children from left to
 * right and wraps when a child would pass the content width. It stops at the first child that
 * would open a line beyond the limit and records each child's line in mChildLines. onLayout only
 * reads those lines to place the children, so it depends on a measure having run first.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * Description: 标签流式布局，最多显示 [MAX_LINE] 行。子 view 从左到右排，放不下就换行；
 * 超出最后一行的标签不摆放也不占高度。
 */
class MaxLineTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object {
        const val MAX_LINE = 2
    }

    /** The line of each child in the last measure, or -1 for one left out. */
    private var mChildLines = IntArray(0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // Under an UNSPECIFIED width there is no limit, so every child stays on the first line.
        val limitWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        mChildLines = IntArray(childCount) { -1 }
        var line = 0
        var lineWidth = 0
        var lineHeight = 0
        var usedHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // lineWidth > 0 keeps a child wider than the whole line on the current line, rather
            // than wrapping before it and leaving an empty line.
            if (limitWidth && lineWidth > 0 && lineWidth + w > maxWidth) {
                usedHeight += lineHeight
                line++
                lineWidth = 0
                lineHeight = 0
            }
            if (line >= MAX_LINE) break
            mChildLines[i] = line
            lineWidth += w
            lineHeight = max(lineHeight, h)
            widest = max(widest, lineWidth)
        }
        // After a break, the last line's height was already added when the line wrapped, so it is
        // added here only when the loop ran out of children.
        if (line < MAX_LINE) usedHeight += lineHeight
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(usedHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingLeft
        var top = paddingTop
        var line = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // getOrElse covers children added since the last measure.
            val childLine = mChildLines.getOrElse(i) { -1 }
            if (child.visibility == View.GONE) continue
            if (childLine < 0) {
                // A zero-size layout keeps a left-out tag from showing at an old position.
                child.layout(0, 0, 0, 0)
                continue
            }
            val lp = child.layoutParams as MarginLayoutParams
            if (childLine != line) {
                line = childLine
                top += lineHeight
                left = paddingLeft
                lineHeight = 0
            }
            val cl = left + lp.leftMargin
            val ct = top + lp.topMargin
            child.layout(cl, ct, cl + child.measuredWidth, ct + child.measuredHeight)
            left += child.measuredWidth + lp.leftMargin + lp.rightMargin
            lineHeight = max(lineHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    /**
     * These overrides give every child MarginLayoutParams, which the casts in onMeasure and
     * onLayout require.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
