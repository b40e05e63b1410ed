/*
 * Shows one step of a guide overlay on PictureDetailActivity, which highlights the mTvIconCollect
 * icon under a half-transparent mask and calls the activity's showThreeGuide when that step is
 * dismissed. Two pieces are added to the mask: a white SquareView and a white tip label with
 * rounded corners, both placed with anchor 2 and shifted by -9 vertically. Being a Runnable, it
 * can be posted to run later, and each run creates its own GuideBuilder.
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

internal class ShowTwoGuideRunnable(
    private val activity: PictureDetailActivity,
    private val mTvIconCollect: IconFontTextView,
    private val mMaskView: MaskView
) : Runnable {
    override fun run() {
        // Held outside the builder so the onDismiss closure can read it; it is set only after
        // createGuide, so the listener falls back to the constructor's mMaskView while it is still
        // null.
        var guide: Guide? = null

        val builder = GuideBuilder()

        builder.setTargetView(mTvIconCollect)
            .isShowAtTop(true)
            .setAlpha(127)
            .hasNext(true)
            .setMaskView(mMaskView)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {

                }

                // chain to the next step of the guide, reusing this guide's mask
                override fun onDismiss() {
                    activity.showThreeGuide(guide?.mMaskView ?: mMaskView)
                }
            })

        builder.addComponent(object : Component {
            override fun getGsView(inflater: LayoutInflater): View {
                // The square wraps its content, is painted white and is anchored at 2 with offsetY
                // -9, the same values getAnchor and getYOffset give the tip label.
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
                // With a null parent the layout root's own layout params are not applied; the
                // inflated background is swapped for a white rectangle with 2dp rounded corners.
                val tv = inflater.inflate(R.layout.layout_guide_text, null) as TextView

                tv.text = AppUtils.getString(R.string.picture_detail_two_guide_tips)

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

            // Kept equal to lp.offsetY in getGsView.
            override fun getYOffset(): Int {
                return -9
            }
        })

        guide = builder.createGuide()
        guide?.show(activity)
    }
}
