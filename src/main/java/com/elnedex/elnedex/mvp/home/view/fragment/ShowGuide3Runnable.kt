/*
 * Builds and shows a guide overlay over the mClFashion view of HomeFragment. The overlay has a
 * white text bubble whose confirm button dismisses the guide, plus a rotated SquareView. The guide
 * is stored in fragment.mGuide_3 so that button can reach it. On dismiss, the listener shows the
 * search background again, resets the app bar scroll, calls AddOldUserConfig once more and moves
 * on to showGuideVideo. run must execute while the fragment's view exists, because requireView
 * throws otherwise.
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
import com.google.android.material.appbar.AppBarLayout
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.widget.SquareView

internal class ShowGuide3Runnable(private val fragment: HomeFragment) : Runnable {

    override fun run() {
        val guideBuilder = GuideBuilder()
        guideBuilder.setTargetView(fragment.requireView().findViewById(R.id.mClFashion))
            .setAlpha(127)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                }

                // Restores the screen once the guide closes, then chains to the next step,
                // showGuideVideo.
                override fun onDismiss() {
                    fragment.requireView().findViewById<View>(R.id.viewEditBg).visibility =
                        View.VISIBLE
                    fragment.requireView().findViewById<AppBarLayout>(R.id.mAblHome).scrollY = 0
                    fragment.mPresenter.AddOldUserConfig()
                    fragment.showGuideVideo()
                }
            })
        guideBuilder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View {
                // Inflated with no parent, so the layout's root parameters are not applied until
                // the library places the view.
                val viewText =
                    inflater.inflate(R.layout.layout_home_guide_text, null)
                viewText.findViewById<TextView>(R.id.mTvTitle).text =
                    AppUtils.getString(R.string.home_guide_notice_3)
                // Gives the title a white background with rounded 2dp corners and dark text.
                val radiusDrawable = GradientDrawable()
                radiusDrawable.cornerRadius = AppUtils.dp2px(2f).toFloat()
                radiusDrawable.setColor(AppUtils.getColor(R.color.white))
                viewText.findViewById<TextView>(R.id.mTvTitle).background = radiusDrawable
                viewText.findViewById<TextView>(R.id.mTvTitle)
                    .setTextColor(AppUtils.getColor(R.color.def_black))
                // mGuide_3 is assigned before show is called, so it already holds this guide when
                // the user can tap confirm.
                viewText.findViewById<TextView>(R.id.mTvComfirm)
                    .setOnClickListener {
                        fragment.mGuide_3.dismiss()
                    }
                return viewText
            }

            override fun getAnchor(): Int = 4

            override fun getFitPosition(): Int = 32

            override fun getYOffset(): Int = 9

            override fun getXOffset(): Int = 0
            // Rotated 180 degrees and filled white to match the bubble; offsetY 9 equals the value
            // returned by getYOffset.
            override fun getGsView(inflater: LayoutInflater): View = SquareView(fragment.activity!!, null, 0).apply {
                val params = MaskView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.offsetY = 9
                rotation = 180f
                setFullColor(AppUtils.getColor(R.color.white))
                layoutParams = params
            }

        })

        // Kept on the fragment so the confirm button and other fragment code act on this same
        // instance.
        fragment.mGuide_3 = guideBuilder.createGuide()
        fragment.mGuide_3.setmIsNeedTimer(false)
        fragment.mGuide_3.setmIsNeedTouch(false)
        fragment.mGuide_3.show(fragment.activity)
        // AddOldUserConfig runs here as soon as the guide is shown, and again from onDismiss.
        fragment.mPresenter.AddOldUserConfig()
    }
}
