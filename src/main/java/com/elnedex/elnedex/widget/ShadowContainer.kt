/*
 * Frame that draws a blurred rounded rectangle behind each visible child, then draws the children
 * over it, so each child sits on its own soft shadow. The padding equals the blur radius, which
 * leaves room for the blur inside the container's bounds.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.elnedex.elnedex.utils.AppUtils

/**
 * Description: 给子 view 画一圈柔和阴影的容器（提示框用）。四周留出阴影的宽度作内边距，
 * 阴影画在子 view 下面。
 */
class ShadowContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The blur radius, which is also the padding on every side.
     */
    private val mShadowRadius = AppUtils.dp2px(6f).toFloat()
    private val mCornerRadius = AppUtils.dp2px(4f).toFloat()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#33000000")
        maskFilter = BlurMaskFilter(mShadowRadius, BlurMaskFilter.Blur.NORMAL)
    }
    private val mRect = RectF()

    init {
        setWillNotDraw(false)
        // The blur is drawn in software; hardware layers drop mask filters.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val padding = mShadowRadius.toInt()
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Shadows are drawn first and super draws the children afterwards, so the children cover them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != VISIBLE) continue
            // The rectangle matches the child's bounds, so the blur spreads past them into the
            // padding.
            mRect.set(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat())
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint)
        }
        super.dispatchDraw(canvas)
    }
}
