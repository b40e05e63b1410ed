/*
 * Describes one guide tip for the guide-view library. The tip is a white, rounded text bubble
 * carrying the big-picture notice, plus a white square turned half a turn. The anchor,
 * fit-position and offset values are fixed. The library supplies the inflater for both views, but
 * getGsView builds its square from the runnable's activity instead.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.binioter.guideview.Component
import com.binioter.guideview.MaskView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.SquareView

@SuppressLint("InflateParams")
internal class ShowGuideComponent(private val runnable: ShowGuideRunnable) : Component {

    /**
     * 蒙板控件
     *
     * @param inflater LayoutInflater 用来解析xml布局文件的
     * @return 蒙板控件
     */
    override fun getView(inflater: LayoutInflater): View {
        // Inflating with a null parent drops the root's layout params, which is the inflate
        // warning suppressed on the class.
        val gsView = inflater.inflate(R.layout.layout_guide_text, null) as TextView
        gsView.text = AppUtils.getString(R.string.big_picture_guide_notice)
        val drawable = GradientDrawable()
        // The radius is 2dp converted to pixels, so it scales with the screen density.
        drawable.cornerRadius = AppUtils.dp2px(2F).toFloat()
        drawable.setColor(AppUtils.getColor(R.color.white))
        gsView.background = drawable
        gsView.setTextColor(AppUtils.getColor(R.color.def_black))
        return gsView
    }

    /**
     * Margin属性
     *
     * @return 偏移量
     */
    override fun getXOffset() = 0

    /**
     * Margin属性
     *
     * @return 偏移量
     */
    override fun getYOffset() = 9

    /**
     * 蒙板控件锚点的锚点view的位置
     *
     * @return 锚点view的位置
     */
    override fun getAnchor() = 4

    /**
     * 蒙板控件优先出现的方向
     * 若在对应的方向、没有空间、则会被挤到其他方向
     *
     * @return 方向
     */
    override fun getFitPosition() = 32

    /**
     * 蒙板view
     *
     * @param inflater LayoutInflater 用来解析xml布局文件的
     * @return 蒙板view
     */
    override fun getGsView(inflater: LayoutInflater): View {
        val squareView = SquareView(runnable.activity, null, 0)
        val lp = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This matches the value from getYOffset but sets it on the square's own mask layout
        // params, apart from the text bubble.
        lp.offsetY = 9
        // Turning the square 180 degrees flips how it is drawn, as the bubble's pointer.
        squareView.rotation = 180F
        squareView.setFullColor(AppUtils.getColor(R.color.white))
        squareView.layoutParams = lp
        return squareView
    }

}
