/*
 * Paints a translucent white fill over the whole view except a rectangle at the on-screen bounds
 * of mItemLayout, so that view shows through. On every draw it reads the view's screen position
 * and measured size, moves the rectangle up by the status bar height, and fills one path before
 * the base View draws.
 */
package com.elnedex.elnedex.widget.circlebutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil

class CircleButtonDialogBgView:View {
    var mItemLayout: View
    constructor(context: Context, view: View) : this(context, null, 0,view)
    constructor(context: Context,attrs: AttributeSet?,defStyle:Int, view: View) : super(context, attrs, defStyle){
        mItemLayout=view
    }

    override fun draw(canvas: Canvas) {
        val x: Int = getViewLocaltionX(mItemLayout)
        val y: Int = getViewLocaltionY(mItemLayout)
        var statusBarHeight =0f
        // The result is y minus the status bar height, the top of the hole in this view's
        // coordinates, not a bar height.
        statusBarHeight =(y -  StatusBarUtil.getStatusBarHeight(context)+statusBarHeight)
        val w: Int = mItemLayout.getMeasuredWidth()
        val h: Int = mItemLayout.getMeasuredHeight()

        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#E6FFFFFF")
        // The outer edge runs clockwise and the hole runs the opposite way, so under the default
        // winding fill the hole nets zero and stays empty.
        val path = Path()
        path.moveTo(0f,0f)
        path.lineTo(AppUtils.getScreenWidth().toFloat(),0f)
        path.lineTo(AppUtils.getScreenWidth().toFloat(),statusBarHeight)
        path.lineTo(x.toFloat(),statusBarHeight)
        path.lineTo(x.toFloat(),statusBarHeight+h)
        path.lineTo(x.toFloat()+w,statusBarHeight+h)
        path.lineTo(x.toFloat()+w,statusBarHeight)
        path.lineTo(AppUtils.getScreenWidth().toFloat(),statusBarHeight)
        // The bottom edge sits 100 past the screen height plus the status bar, so the fill reaches
        // the bottom.
        path.lineTo(AppUtils.getScreenWidth().toFloat(),(AppUtils.getScreenHeight()+ StatusBarUtil.getStatusBarHeight(context)+100).toFloat())
        path.lineTo(0.toFloat(),(AppUtils.getScreenHeight()+ StatusBarUtil.getStatusBarHeight(context)+100).toFloat())
        path.close()
        canvas.drawPath(path, paint)
        super.draw(canvas)


    }
    private fun getViewLocaltionX(v: View): Int {
        return getViewLocation(v)[0]
    }

    private fun getViewLocaltionY(v: View): Int {
        return getViewLocation(v)[1]
    }

    private fun getViewLocation(v: View): IntArray {
        val loc = IntArray(2)
        v.getLocationOnScreen(loc)
        return loc
    }
}
