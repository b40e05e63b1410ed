/*
 * Builds and shows one guide step that points at the move icon: a white, rounded tip text plus a
 * white SquareView pointer, drawn on the MaskView passed in rather than a new one. It is a
 * Runnable, so callers can post it. run() configures a GuideBuilder with the target and mask, adds
 * one Component, then creates the guide and shows it on the activity. Both visibility callbacks
 * are empty, so no further step is chained from here.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.SquareView

/**
 * 第四步引导：在移动按钮上方显示提示
 */
class FourGuideRunnable(
        private val activity: PictureDetailActivity,
        private val mTvIconMove: IconFontTextView,
        private val mMaskView: MaskView
) : Runnable {
    override fun run() {
        val builder = GuideBuilder()
        // The caller's mask view is passed to setMaskView below, so this step draws on that
        // existing mask rather than one built by the guide library.
        builder.setTargetView(mTvIconMove)
                .isShowAtTop(true)
                .setAlpha(127)
                .setMaskView(mMaskView)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    // Left empty, as is onDismiss: unlike the title step, dismissing this guide
                    // starts nothing else.
                    override fun onShown() {

                    }

                    override fun onDismiss() {

                    }
                })
        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View? {
                // Inflated with a null parent, so layout_ attributes on the layout's root are not
                // applied; the guide library places the view.
                val textView = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                textView.text = AppUtils.getString(R.string.picture_detail_four_guide_tips)
                // Gives the tip a white background with 2dp rounded corners and dark text.
                val drawable = GradientDrawable()
                drawable.cornerRadius = AppUtils.dp2px(2f).toFloat()
                drawable.setColor(AppUtils.getColor(R.color.white))
                textView.background = drawable
                textView.setTextColor(AppUtils.getColor(R.color.def_black))
                return textView
            }

            override fun getGsView(inflater: LayoutInflater): View? {
                // The pointer's offsetY of -9 and targetAnchor of 2 carry the same values that
                // getYOffset and getAnchor return for the text below.
                val circleView = SquareView(activity, null, 0)
                val layoutParams = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.offsetY = -9
                circleView.setFullColor(AppUtils.getColor(R.color.white))
                layoutParams.targetAnchor = 2
                circleView.layoutParams = layoutParams
                return circleView
            }

            override fun getAnchor(): Int {
                return 2
            }

            override fun getFitPosition(): Int {
                return 32
            }

            override fun getXOffset(): Int {
                return 0
            }

            override fun getYOffset(): Int {
                return -9
            }

        })
        // The guide is shown only after the builder has its component.
        val guide = builder.createGuide()
        guide.show(activity)
    }
}
