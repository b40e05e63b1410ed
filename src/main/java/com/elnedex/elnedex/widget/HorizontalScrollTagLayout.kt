/*
 * A tag container that lays children out in wrapping rows, and switches to a fixed five-row
 * arrangement once the tags would need more than five rows. onMeasure first simulates ordinary
 * wrapping to count rows. Past five rows, it puts each child into whichever row is currently
 * narrowest, reports the widest row as its width and sets mIsScrollEnabled. onLayout reads that
 * flag from the latest measure pass and either places children by the same narrowest-row rule,
 * tracking each row's right edge and top in mLineLocations, or flows them left to right with
 * wrapping.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.KhLog
import kotlin.math.max

class HorizontalScrollTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    private var mIsScrollEnabled = false
    /**
     * In the overflow case this holds five entries, each with a row's accumulated width (margins
     * included) and its tallest child height; each measure pass that exceeds five rows rebuilds
     * it.
     */
    val mLinesSize = ArrayList<ViewSize>()
    /**
     * During layout, each entry's width is the x where that row's next child starts and its height
     * is the row's top y, not a size.
     */
    var mLineLocations = ArrayList<ViewSize>()

    init {
        initAttrs(attrs,defStyleAttr)
    }

    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyleAttr, 0).recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Reset on every measure so that onLayout takes the five-row path only when the most
        // recent measurement needed it.
        mIsScrollEnabled = false
        // 父 View希望开发者处理的尺寸大小
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // 父 View给予的 View的尺寸模式
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // 父 View希望开发者处理的尺寸大小
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // 父 View给予的 View的尺寸模式
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var lineCount = 1
        var lineWidth = 0
        var lineHeight = 0
        var height = 0
        var width = 0
        val childCount = childCount

        for (i in 0 until childCount) {
            // Counting stops as soon as a sixth row is reached, since only "more than five"
            // matters; the second pass measures the children skipped here.
            if(lineCount > 5) break
            val childView = getChildAt(i)
            if(childView.visibility == GONE) continue
            measureChild(childView, widthMeasureSpec, heightMeasureSpec)
            val lp = childView.layoutParams as MarginLayoutParams
            //获取view子控件宽度
            val childWidth = childView.measuredWidth + lp.leftMargin + lp.rightMargin
            //获取view子控件高度
            val childHeight = childView.measuredHeight + lp.topMargin + lp.bottomMargin
            lineWidth += childWidth
            // Example: available width 300 and child widths 100, 150, 120. The running width goes
            // 100, 250, then 370, which exceeds 300, so the third child opens row 2 with a width
            // of 120.
            if(lineWidth > (widthSize - paddingLeft - paddingRight)){
                height += lineHeight
                //更新行数
                lineCount ++
                lineWidth = childWidth
                lineHeight = childHeight
            }else{
                lineHeight = max(lineHeight,childHeight)
                height = max(height, lineHeight)
            }
            width = max(width, lineWidth)
        }

        KhLog.e("行数是：$lineCount")
        if(lineCount > 5){//是否需要滑动
            // Five empty rows are created to fill, so the row count is fixed at five however many
            // rows plain wrapping would need.
            mLinesSize.clear()
            mLinesSize.apply {
                repeat(5){
                    add(ViewSize(0,0))
                }
            }

            mIsScrollEnabled = true
            val childCount = childCount
            for (i in 0 until childCount) {
                //计算最小的宽度行，将子控件摆放到该行
                val minWidthLine = mLinesSize.minByOrNull{it.width}
                val minWidthIndex = if(minWidthLine == null) -1 else mLinesSize.indexOf(minWidthLine)
                val originLineWidth = minWidthLine?.width ?: 0
                val originLineHeight = minWidthLine?.height ?: 0
                val childView = getChildAt(i)
                //不要漏掉measureChild步骤，否则控件高度可能为0
                measureChild(childView, widthMeasureSpec, heightMeasureSpec)
                if (childView.visibility != GONE) {
                    val lp = childView.layoutParams as MarginLayoutParams
                    //获取子控件宽度
                    val childWidth = childView.measuredWidth + lp.leftMargin + lp.rightMargin
                    // The row height becomes the larger of the row's previous height and this
                    // child's height plus vertical margins. Example: a row at (120, 40) plus a
                    // child 90 wide and 48 tall becomes (210, 48).
                    val lineHeight = max(childView.measuredHeight + lp.topMargin + lp.bottomMargin,originLineHeight)
                    val lineWidth = (originLineWidth + childWidth)
                    //记录当前控件的宽度
                    width = max(lineWidth, width)
                    //需要修改的行和行高
                    mLinesSize[minWidthIndex] = ViewSize(lineWidth, lineHeight)
                }
            }
            // The height from the wrapping simulation is discarded; in five-row mode the content
            // height is the sum of the five row heights.
            height = 0
            //累加各行高度
            mLinesSize.forEach {
                height += it.height
            }
        }

        //设置控件宽高
        val realWidth = if (widthMode == MeasureSpec.EXACTLY) widthSize else width + paddingLeft + paddingRight
        val realHeight = if (heightMode == MeasureSpec.EXACTLY) heightSize else height + paddingTop + paddingBottom
        setMeasuredDimension(realWidth, realHeight)
    }

    override fun onLayout(change: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Cleared on every pass because its entries are changed in place as children are appended
        // to rows.
        mLineLocations.clear()
        if(mIsScrollEnabled){
            var childTop = paddingTop
            val childCount = childCount
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                if (childView.visibility == GONE) continue
                val lp = childView.layoutParams as MarginLayoutParams
                //获取子控件宽和高
                val childWidth = childView.measuredWidth
                val childHeight = childView.measuredHeight
                // The index counts GONE children too, so a GONE child among the first five leaves
                // fewer than five rows in mLineLocations.
                if(i < 5){//前五项各占一行
                    val modulo = i % 5
                    var lineWidth = 0
                    // Records the row's top with a placeholder width of 0; below, the width is
                    // overwritten with the child's right edge plus its right margin.
                    val viewSize = ViewSize(lineWidth,childTop)
                    val childLeft = paddingLeft + lp.leftMargin
                    childTop += lp.topMargin
                    val childRight = childLeft + childWidth
                    val childBottom = childTop + childHeight
                    //摆放子控件
                    childView.layout(childLeft, childTop, childRight, childBottom)
                    lineWidth = childRight + lp.rightMargin
                    viewSize.width = lineWidth
                    //第五项之后重新从顶部开始
                    if(modulo == 4){
                        childTop = paddingTop
                    }else{
                        // Each of the first five rows starts just below the previous child plus
                        // its bottom margin, so the row tops here follow those five children only.
                        childTop = childBottom + lp.bottomMargin
                    }
                    mLineLocations.add(viewSize)
                }else{//从第六项开始摆放到宽度最小的行
                    // Each later child goes to the row whose right edge is currently smallest; the
                    // row's top stays fixed and only its right edge moves right.
                    val minWidthLine = getMinWidthLine(mLineLocations)
                    var lineWidth = 0
                    val viewSize = minWidthLine.second
                    val childLeft = viewSize.width + lp.leftMargin
                    val childTop = viewSize.height + lp.topMargin
                    val childRight = childLeft + childWidth
                    val childBottom = childTop + childHeight
                    //摆放子控件
                    childView.layout(childLeft, childTop, childRight, childBottom)
                    lineWidth = childRight + lp.rightMargin
                    viewSize.width = lineWidth
                    // viewSize is the same object already stored in the list, so this set writes
                    // it back at its own index.
                    mLineLocations.set(minWidthLine.first,viewSize)
                }
            }
        }else{
            //左偏移
            var childLeft = paddingLeft
            //上偏移
            var childTop = paddingTop
            var lineBottom = paddingTop
            val childCount = childCount
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                if (childView.visibility == GONE) continue
                val lp = childView.layoutParams as MarginLayoutParams
                //获取子控件宽和高
                val childWidth = childView.measuredWidth
                val childHeight = childView.measuredHeight
                //摆放子控件
                var left = childLeft + lp.leftMargin
                var top = childTop + lp.topMargin
                var right = left + childWidth
                var bottom = top + childHeight
                //如果超出了行宽就要换行
                if (right + lp.rightMargin > width - paddingRight) {
                    childTop = lineBottom
                    top = childTop + lp.topMargin
                    left = paddingLeft + lp.leftMargin
                    right = left + childWidth
                    bottom = top + childHeight
                }
                childView.layout(left, top, right, bottom)
                // lineBottom tracks the lowest bottom edge seen so far, including bottom margin,
                // and becomes the top of the next line when a wrap occurs.
                lineBottom = max(lineBottom, bottom + lp.bottomMargin)
                //增加左偏移
                childLeft = right + lp.rightMargin
            }
        }


    }


    /**
     * Returns the index and entry of the row with the smallest width, taking the first row on ties
     * because the comparison is strict. Example: widths 120, 80, 80, 150, 90 give index 1. An
     * empty list yields index 0 with a new zero-sized entry.
     */
    private fun getMinWidthLine(mLineLocations:ArrayList<ViewSize>): Pair<Int,ViewSize> {
        var minSize:ViewSize? = null
        var minIndex = -1
        mLineLocations.forEachIndexed { index, viewSize ->
            if(minSize == null || viewSize.width < (minSize?.width ?: 0)){
                minIndex = index
                minSize = viewSize
            }
        }
        return if(minIndex == -1 || minSize == null) Pair(0, ViewSize(0,0)) else Pair(minIndex,minSize!!)
    }


    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        // Inflated children therefore carry margin params, which the MarginLayoutParams casts in
        // onMeasure and onLayout rely on.
        return MarginLayoutParams(context, attrs);
    }


}
