/*
 * Shows one step of a guide overlay on PictureDetailActivity, which highlights mTvIconDown under a
 * half-transparent mask and asks the activity to run showFourGuide once the step is dismissed. The
 * step adds a white SquareView and a white rounded tip label to the mask, both placed with anchor
 * 2 and a vertical offset of -9. As a Runnable it can be posted to run later, and each run builds
 * a fresh GuideBuilder.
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
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.SquareView

internal class ShowThreeGuideRunnable(
    private val activity: PictureDetailActivity,
    private val mTvIconDown: IconFontTextView,
    private val mMaskView: MaskView
) : Runnable {
    override fun run() {
        // Declared before the builder so the onDismiss listener can capture it; it only gets a
        // value once createGuide returns, so until then the listener falls back to the
        // constructor's mask.
        var guide: Guide? = null

        val builder = GuideBuilder()

        builder.setTargetView(mTvIconDown)
            .isShowAtTop(true)
            .setAlpha(127)
            .hasNext(true)
            .setMaskView(mMaskView)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {

                }

                // chain to the next step of the guide, reusing this guide's mask
                override fun onDismiss() {
                    activity.showFourGuide(guide?.mMaskView ?: mMaskView)
                }
            })

        builder.addComponent(object : Component {
            override fun getGsView(inflater: LayoutInflater): View {
                // The square wraps its content, is colored white and is given the same anchor and
                // -9 offset that getAnchor and getYOffset report for the tip text.
                val square = SquareView(
                    activity, null, 0
                )

                val lp = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

                lp.offsetY = -9

                square.setFullColor(AppUtils.getColor(R.color.white))
                lp.targetAnchor = 2

                square.layoutParams = lp

                return square
            }

            override fun getView(inflater: LayoutInflater): View {
                // Inflated with no parent, so the layout root's own layout params are dropped; its
                // background is then replaced by a white rectangle with 2dp rounded corners.
                val tv = inflater.inflate(R.layout.layout_guide_text, null) as TextView

                tv.text = AppUtils.getString(R.string.picture_detail_three_guide_tips)

                val gradientDrawable = GradientDrawable()
                gradientDrawable.cornerRadius = AppUtils.dp2px(2f).toFloat()
                gradientDrawable.setColor(AppUtils.getColor(R.color.white))
                tv.background = gradientDrawable

                tv.setTextColor(AppUtils.getColor(R.color.def_black))

                return tv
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

            // Matches the offsetY set on the square in getGsView.
            override fun getYOffset(): Int {
                return -9
            }
        })

        guide = builder.createGuide()
        guide?.show(activity)
    }
}
