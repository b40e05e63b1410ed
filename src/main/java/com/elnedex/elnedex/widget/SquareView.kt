/*
 * Draws a filled downward-pointing triangle with corners at (0,0), (20,20) and (40,0) px, white
 * unless setFullColor changes it. onMeasure gives wrap_content dimensions a 40x20 px default.
 */
package com.elnedex.elnedex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * @Description 三角行展示
 */
class SquareView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {

    /**
     * A Paint despite the name; filled and anti-aliased.
     */
    private lateinit var mPath: Paint

    private val WRAP_WIDTH = 40
    private val WRAP_HEIGHT = 20

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        initPaint()
    }

    private fun initPaint() {
        mPath = Paint()
        mPath.color = Color.WHITE
        mPath.style = Paint.Style.FILL
        mPath.isAntiAlias = true
    }

    fun setFullColor(color: Int) {
        // No invalidate here, so the new color shows on the next draw.
        mPath.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Coordinates are fixed pixels and ignore the measured size; a larger view leaves the rest
        // empty.
        var path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(20f, 20f)
        path.lineTo(WRAP_WIDTH*1f, 0f)
        path.close()
        canvas.drawPath(path, mPath)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 宽高都是wrap
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // AT_MOST sides get 40 or 20 px and other sides keep the given size, e.g. exactly 300 wide
        // with wrap height gives 300x20; with no AT_MOST side, super's measurement stands.
        if(widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST){
            setMeasuredDimension(WRAP_WIDTH, WRAP_HEIGHT)
        } else if(widthMode == MeasureSpec.AT_MOST){
            setMeasuredDimension(WRAP_WIDTH, heightSize)
        } else if (heightMode == MeasureSpec.AT_MOST){
            setMeasuredDimension(widthSize, WRAP_HEIGHT)
        }
    }
}
