package com.elnedex.elnedex.mvp.picture.view.activity

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.SquareView

internal class ShowGuideRunnable(
    private val activity: BloggerBigDetailListActivity
) : Runnable {

    /**
     * Masks the screen at alpha 127 of 255, leaving mIvGuide visible, with a white rounded notice
     * attached to it.
     */
    override fun run() {
        val option = GuideBuilder()
        option.setTargetView(activity.findViewById<ImageView>(R.id.mIvGuide))
                .setAlpha(127)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {

                    }

                    override fun onDismiss() {
                        // mIvGuide is hidden once the guide closes, so its target no longer shows.
                        val tv = activity.findViewById<ImageView>(R.id.mIvGuide)
                        tv.visibility = View.GONE
                    }
                })
        option.addComponent(object : Component {
            override fun getAnchor(): Int {
                return 4
            }

            override fun getFitPosition(): Int {
                return 32
            }

            override fun getXOffset(): Int {
                return 0
            }

            override fun getYOffset(): Int {
                return 9
            }

            override fun getView(inflater: LayoutInflater): View {
                // Inflated without a parent, so the guide library decides where the view goes.
                val tv = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                tv.text = AppUtils.getString(R.string.big_picture_guide_notice)
                val gradientDrawable = GradientDrawable()
                // A 2dp corner radius is converted to pixels for the notice background.
                gradientDrawable.cornerRadius = AppUtils.dp2px(2.0f).toFloat()
                gradientDrawable.setColor(AppUtils.getColor(R.color.white))
                tv.background = gradientDrawable
                tv.setTextColor(AppUtils.getColor(R.color.def_black))
                return tv
            }

            override fun getGsView(inflater: LayoutInflater): View {
                // A white SquareView rotated 180 degrees is shifted by the same 9 as getYOffset so
                // it lines up with the notice.
                val squareView = SquareView(activity, null, 0)
                val lp = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.offsetY = 9
                squareView.rotation = 180f
                squareView.setFullColor(AppUtils.getColor(R.color.white))
                squareView.layoutParams = lp
                return squareView
            }
        })
        val build = option.createGuide()
        build.setIsmIsNeedHideView(true)
        build.show(activity)
    }
}
