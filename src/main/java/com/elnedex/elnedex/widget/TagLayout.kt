/*
 * Flows child views left to right and wraps them into rows. When collapsed it shows at most 2
 * rows, and when open at most 6. onMeasure sizes the group from the widest row and the stacked row
 * heights. onLayout groups the visible children into mAllViews and mLineHeight again and then
 * places each row. When collapsed with more than 2 rows, onLayout removes trailing tags from row 2
 * to make room for the child with id mTvIcon and appends that child to the row. It may also narrow
 * the row's first tag by giving it id mTvLanguage and storing a width in its tag. mIsOpen, set
 * from the attribute or from openLayout, controls both passes.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elnedex.elnedex.R
import kotlin.math.max
import kotlin.math.min

/**
 * FileName: TagLayout
 * Description: 标签自定义组件
 */
class TagLayout :ViewGroup {

    /**
     * 是否打开标签展示
     */
    private var mIsOpen = false

    /**
     * 每行的高度
     */
    var mLineHeight: MutableList<Int> = ArrayList()

    /**
     * 按行分组的子 view
     */
    var mAllViews = ArrayList<ArrayList<View>>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Every constructor ends here, so the open flag is always read from attributes before the
     * first measure.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs, defStyleAttr)
    }

    /**
     * 初始化参数
     */
    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyleAttr, 0)
        // Index 0 of the R.styleable.TabLayout array is taken as the open flag; without it the
        // layout starts collapsed.
        mIsOpen = array.getBoolean(0, false)
    }

    /**
     * 测量
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size set here is provisional; setMeasuredDimension at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measureWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        var measureHeight = MeasureSpec.getSize(heightMeasureSpec)
        val measureHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        //子 view 数量
        val childCount = childCount
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        var widthSpec = 0
        var heightSpec = 0
        var lineWidth = 0
        var lineHeight = 0
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            // GONE children take no space, which matches the same check in onLayout.
            if (childView.visibility != View.GONE) {
                // 用 parent 的约束去裁减子元素
                measureChild(childView, widthMeasureSpec, heightMeasureSpec)
                // 获取子元素的外边距，必须要有 MarginLayoutParams 才能够获取到 view 的外边距
                val marginLayoutParams = childView.layoutParams as MarginLayoutParams
                // 子元素的具体大小
                widthSpec = childView.measuredWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                // widthSpec and heightSpec hold the child's measured size plus margins in pixels,
                // not MeasureSpecs. The cast requires every child to carry MarginLayoutParams;
                // generateLayoutParams supplies them for children inflated from XML.
                heightSpec = childView.measuredHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin
                // 把子元素的宽高叠加起来
                if (lineWidth + widthSpec > measureWidth - paddingLeft - paddingRight) {
                    // Wrap: left keeps the widest finished row, top moves down by the finished
                    // row's height, and the new row starts with this child. Example: with 300px
                    // available, a row at 200px and a 120px child, 320 > 300, so the child opens a
                    // new row.
                    left = max(left, lineWidth)
                    top += lineHeight
                    lineHeight = heightSpec
                    lineWidth = widthSpec
                } else {
                    lineWidth += widthSpec
                    lineHeight = Math.max(lineHeight, heightSpec)
                }
            }
        }
        // The last row is never closed inside the loop, so it is included here in both the width
        // and the height.
        right = max(left, lineWidth)
        // The row cap multiplies the last row's height, not the sum of the first rows. Example:
        // with rows of 30, 30 and 50px, the collapsed bottom is min(110, 50*2) = 100.
        bottom = top + lineHeight
        // 如果是没被展开
        if (!mIsOpen) {
            // 只能展示2行
            bottom = min(bottom, lineHeight * 2)
        } else {
            // 即使展开高度也是有一定限制的，最多能展示6行
            bottom = min(bottom, lineHeight * 6)
        }
        // 非 EXACTLY 时按内容计算尺寸
        if (measureWidthMode != MeasureSpec.EXACTLY) {
            // With AT_MOST or UNSPECIFIED, the content width plus padding is used instead of the
            // size given by the parent.
            measureWidth = right + paddingLeft + paddingRight
        }
        if (measureHeightMode != MeasureSpec.EXACTLY) {
            measureHeight = bottom + paddingTop + paddingBottom

        }

        setMeasuredDimension(measureWidth, measureHeight)
    }

    /**
     * 布局
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Both lists are rebuilt on every pass because the collapsed branch below edits row 2 in
        // place.
        mAllViews.clear()
        mLineHeight.clear()
        // 当前 ViewGroup 的宽度
        val width = width
        // 当前行的所有 View
        var lineViews = ArrayList<View>()
        // 当前行的宽高
        var lineWidth = 0
        var lineHeight = 0
        // 子 View 数量
        val childCount = childCount
        var childView: View
        var marginLayoutParams: MarginLayoutParams
        var childWidth: Int
        var childHeight: Int
        for (i in 0 until childCount) {
            childView = getChildAt(i)
            if (childView.visibility != View.GONE) {
                // 获取子元素的外边距，必须要有 MarginLayoutParams 才能够获取到 view 的外边距
                marginLayoutParams = childView.layoutParams as MarginLayoutParams
                childWidth = childView.measuredWidth
                childHeight = childView.measuredHeight
                // 如果需要换行
                if (childWidth != width || lineWidth != 0) {
                    // This check is skipped only when the row is empty and the child is exactly as
                    // wide as this view. Otherwise the row is closed when this child plus its
                    // margins would go past the width minus padding.
                    if (lineWidth + childWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin > width - paddingLeft - paddingRight) {
                        // 对当前行的宽高进行记录
                        mLineHeight.add(lineHeight)
                        mAllViews.add(lineViews)
                        // 重置行的宽高
                        lineWidth = 0
                        // The new row's height starts from this child; the max below then keeps
                        // it.
                        lineHeight = childHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin//重置行高
                        //重置views
                        lineViews = ArrayList()
                    }
                }
                lineWidth += childWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                lineHeight = max(lineHeight, childHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin)
                lineViews.add(childView)
            }
        }
        // 处理最后一行
        mLineHeight.add(lineHeight)
        // The final row is always appended, so mAllViews holds at least one row even when no child
        // is visible.
        mAllViews.add(lineViews)

        var left = paddingLeft
        var top = paddingTop
        // 行数
        var allRows = mAllViews.size
        // 如果是收起状态进行屏蔽
        if (!mIsOpen) {
            // 如果只有两行或者一行不进行处理
            if (allRows > 2) {
                //设置"展开"按钮显示
                val mTvIcon = findViewById<ImageView>(R.id.mTvIcon)
                // findViewById searches this group and its descendants. A view with id mTvIcon
                // must exist, or this dereference fails.
                mTvIcon.visibility = View.VISIBLE
                //获取第二行的标签
                val tags = mAllViews[1]
                //获取"展开"按钮的宽
                val mTvIconWidth = findViewById<ImageView>(R.id.mTvIcon).measuredWidth
                //屏蔽的标签
                val removeTags = ArrayList<View>()
                var removeWidth = 0
                // Walks row 2 from its last tag back toward the first, collecting tags until the
                // freed width reaches the icon width. Example: with a 60px icon and trailing tags
                // of 40 and 30px, removeWidth becomes 40 and then 70 ≥ 60, so both go. A single
                // tag of 80px is removed alone and leaves removeWidth unchanged.
                for (k in tags.size - 1 downTo 0) {
                    if (k > 0) {
                        val tv = tags[k]
                        val marginLayoutParam = tv.layoutParams as MarginLayoutParams
                        //屏蔽的宽度
                        val viewWidth = tv.measuredWidth + marginLayoutParam.leftMargin + marginLayoutParam.rightMargin
                        //如果屏蔽的宽度大于"展开"按钮的宽度 就只要屏蔽最后一个
                        if (viewWidth >= mTvIconWidth) {
                            removeTags.add(tv)
                            break
                        } else {
                            removeTags.add(tv)
                            removeWidth += viewWidth
                        }
                        //判断当前的屏蔽的宽度是否大于"展开"按钮的宽度
                        if (removeWidth >= mTvIconWidth) {
                            break
                        }
                    } else {
                        //该行第一个标签：宽度不足时压缩显示
                        val tv = tags[k]
                        val lp = tv.layoutParams as MarginLayoutParams
                        // This is reached only after every later tag in row 2 has been collected.
                        // l and r are this view's edges in its parent. Example: l=0, r=300,
                        // removeWidth=70, a tag of 200px with 10px margins and a 60px icon give
                        // z=260 > x=230, so the stored width is 230-(0+60+10)=160.
                        val z = l + tv.measuredWidth + lp.leftMargin + lp.rightMargin + mTvIconWidth
                        val x = r - removeWidth
                        if (z > x) {
                            //把该标签全部显示出来后，"展开"按钮不足以展示
                            val textView = tv as TextView
                            // The new id and the Int tag stay on the view. They are the markers
                            // the placement loop checks, and the view must be a TextView for the
                            // cast.
                            textView.id = R.id.mTvLanguage
                            val tvWidth = x - (l + mTvIconWidth + lp.leftMargin + lp.rightMargin)
                            textView.tag = tvWidth
                        } else {
                            break
                        }
                    }
                }
                //移除要屏蔽的标签 并把"展开"按钮添加到该行的末尾
                for (t in removeTags) {
                    val language = t as TextView
                    language.text
                    // Removed tags are dropped only from the row list. They stay children of this
                    // group but are not laid out in this pass.
                    tags.remove(t)
                }
                // The icon goes at the end of row 2, and the row keeps its recorded height.
                tags.add(findViewById(R.id.mTvIcon))
                // 只显示两行
                allRows = 2
            }
        } else {
            //如果是展开状态 最多展示6行
            allRows = min(allRows, 6)
        }
        // Only the first allRows rows are positioned; children in later rows get no layout call in
        // this pass.
        for (i in 0 until allRows) {
            // 每一行的所有的views
            var lineViews = mAllViews[i]
            // 当前行的最大高度
            lineHeight = mLineHeight[i]
            // 遍历当前行所有的View
            val listSize = lineViews.size
            for (j in 0 until listSize) {
                var childView = lineViews[j]
                if (childView.visibility != View.GONE) {
                    var specWidth = 0
                    // Any Int tag is read, but it is used only together with the mTvLanguage id
                    // below.
                    if (childView.tag is Int) {
                        specWidth = childView.tag as Int
                    }
                    val marginLayoutParams = childView.layoutParams as MarginLayoutParams
                    var lc = left + marginLayoutParams.leftMargin
                    val tc = top + marginLayoutParams.topMargin
                    var rc = lc + childView.measuredWidth
                    val bc = tc + childView.measuredHeight
                    // The narrowed tag's frame uses specWidth while its measured width is
                    // unchanged, and the next tag starts after the narrower frame.
                    if (childView.id == R.id.mTvLanguage && specWidth != 0) {
                        // 原始宽没有屏蔽完 重新测量的宽度来进行显示
                        rc = lc + specWidth
                        childView.layout(lc, tc, rc, bc)
                        val tv = childView as TextView
                        // setText is called again with the same text so the TextView requests a
                        // new layout and redraw inside its narrower frame.
                        tv.text = tv.text
                        left += specWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                    } else {
                        childView.layout(lc, tc, lc + childView.measuredWidth, bc)
                        left += childView.measuredWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                    }
                }
            }
            // Each new row starts at the left padding and below the previous row's recorded
            // height.
            left = paddingLeft
            top += lineHeight
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        // This makes children inflated from XML carry MarginLayoutParams, which the casts in
        // onMeasure and onLayout depend on.
        return MarginLayoutParams(context, attrs)
    }

    /**
     * 是否打开标签
     */
    fun openLayout(isOpen: Boolean) {
        // Only the flag is stored and no layout is requested here; the new state is used on the
        // next measure and layout pass.
        if (isOpen != mIsOpen) {
            this.mIsOpen = isOpen
        }
    }

    fun isOpen(): Boolean {
        return mIsOpen
    }
}
