/*
 * First step of the picture detail guide chain. It shows a tip below the mViewTitleGuide view, and
 * on dismissal it hands its mask view to activity.showTwoGuide so the next step draws on the same
 * mask. run() builds the guide, shows it, and then, straight after showing rather than on
 * dismissal, writes true through the SpUserInfoUtils delegate. The guide therefore counts as seen
 * even if the user never dismisses it.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.binioter.guideview.Component
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.widget.SquareView
import kotlin.reflect.KProperty

/**
 * 第一步引导：在标题下方显示提示，关闭后进入第二步引导，并记录已展示
 */
class TitleGuideRunnable(
        private val activity: PictureDetailActivity,
        private val pictureDetailGuide: SpUserInfoUtils<Boolean>,
        private val property: KProperty<*>
) : Runnable {
    override fun run() {
        // Declared before the builder so that the onDismiss closure can read it. It is only
        // assigned after createGuide, once the listener is already registered.
        var guide: Guide? = null
        val builder = GuideBuilder()
        builder.setTargetView(activity.findViewById(R.id.mViewTitleGuide))
                .setAlpha(127)
                .hasNext(true)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {

                    }

                    // The mask is taken from guide as it stands when onDismiss runs.
                    override fun onDismiss() {
                        // Hands this step's mask view to step two, so the chain of guides keeps
                        // one mask. If guide is still null, step two is not shown.
                        activity.showTwoGuide(guide?.mMaskView ?: return)
                    }
                })
        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View? {
                val textView = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                textView.text = AppUtils.getString(R.string.picture_detail_one_guide_tips)
                val drawable = GradientDrawable()
                drawable.cornerRadius = AppUtils.dp2px(2f).toFloat()
                drawable.setColor(AppUtils.getColor(R.color.white))
                textView.background = drawable
                textView.setTextColor(AppUtils.getColor(R.color.def_black))
                return textView
            }

            // The pointer is turned 180 degrees and shifted +9, the opposite of the move-icon
            // step's -9. This matches getYOffset below, and the tip sits under its target.
            override fun getGsView(inflater: LayoutInflater): View? {
                val circleView = SquareView(activity, null, 0)
                val layoutParams = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.offsetY = 9
                circleView.rotation = 180f
                circleView.setFullColor(AppUtils.getColor(R.color.white))
                circleView.layoutParams = layoutParams
                return circleView
            }

            override fun getAnchor(): Int {
                // This anchor value differs from the 2 used by the move-icon step.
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
        })
        guide = builder.createGuide()
        // Safe-call only because guide is a nullable var; it was just assigned a value.
        guide?.show(activity)

        // The delegate's setValue is called directly, with no receiver object and with the
        // delegated property's KProperty, to record that this guide has been shown.
        pictureDetailGuide.setValue(null, property, true)
    }
}
