/*
 * Builds and shows the first step of the home-screen guide with GuideBuilder, masking the screen
 * and highlighting mViewIconMarket. Its one component supplies a white rounded text bubble with a
 * confirm button, plus a white SquareView turned 180 degrees. The built guide is stored in
 * fragment.mGuide_1 because the confirm button dismisses it through that field. Dismissing it
 * calls fragment.showGuide_2, which continues the sequence.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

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
import com.elnedex.elnedex.widget.SquareView

internal class Guide1Runnable(private val fragment: HomeFragment) :
    Runnable {
    override fun run() {
        //新手引导
        val builder = GuideBuilder()
        builder.apply {
            setTargetView(fragment.requireView().findViewById(R.id.mViewIconMarket))
            setAlpha(127)
            setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                // Fires however the guide is dismissed, so the next step always follows this one.
                override fun onDismiss() {
                    fragment.showGuide_2()
                }
            })
            // The anchor, fit position and offsets are fixed values; the y offset of 9 matches
            // offsetY on the view from getGsView.
            addComponent(object : Component {
                override fun getAnchor(): Int = 4

                override fun getFitPosition(): Int = 32

                override fun getXOffset(): Int = 0

                override fun getYOffset(): Int = 9

                override fun getView(inflater: LayoutInflater): View {
                    // Inflated with no parent, so any layout params on the layout's root are not
                    // applied.
                    val view = inflater.inflate(R.layout.layout_home_guide_text, null)
                    view.findViewById<TextView>(R.id.mTvTitle).text =
                        AppUtils.getString(R.string.home_guide_notice_1)
                    // A new drawable is made for each view, with a 2 dp corner radius converted to
                    // pixels.
                    val mBackground = GradientDrawable().apply {
                        cornerRadius = AppUtils.dp2px(2f).toFloat()
                        setColor(AppUtils.getColor(R.color.white))
                    }
                    view.findViewById<TextView>(R.id.mTvTitle).background = mBackground
                    view.findViewById<TextView>(R.id.mTvTitle)
                        .setTextColor(AppUtils.getColor(R.color.def_black))
                    // Reads mGuide_1 when clicked, so it relies on the assignment made after
                    // createGuide.
                    view.findViewById<TextView>(R.id.mTvComfirm).setOnClickListener {
                        fragment.mGuide_1.dismiss()
                    }
                    return view
                }

                override fun getGsView(inflater: LayoutInflater): View {
                    // Coloured like the bubble so the two read as one callout.
                    return SquareView(fragment.activity!!, null, 0).apply {
                        rotation = 180f
                        setFullColor(AppUtils.getColor(R.color.white))
                        layoutParams = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            offsetY = 9
                        }
                    }
                }
            })
        }
        val guide = builder.createGuide()
        // Must be assigned before show, because the confirm button reads this field.
        fragment.mGuide_1 = guide
        // Both flags are switched off before the guide is shown.
        fragment.mGuide_1.setmIsNeedTimer(false)
        fragment.mGuide_1.setmIsNeedTouch(false)
        fragment.mGuide_1.show(fragment.activity)
    }
}
