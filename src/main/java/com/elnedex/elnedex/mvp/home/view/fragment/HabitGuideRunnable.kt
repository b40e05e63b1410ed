/*
 * Shows a spotlight guide over the settings icon of HomeMineFragment, and records through the
 * supplied delegate and property that it has been seen. When run, it builds a GuideBuilder aimed
 * at the icon. It attaches a white tip view and a rotated white SquareView, then shows the guide
 * on the fragment's activity. The flag is written only from the dismiss callback. The fragment
 * must have both a view and an activity when run is called.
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
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.SquareView
import kotlin.reflect.KProperty

/**
 * 习惯设置引导
 */
internal class HabitGuideRunnable(
    private val fragment: HomeMineFragment,
    private val mineCreateFavoritesGuide: SpUserInfoUtils<Boolean>,
    private val mineCreateFavoritesGuideProperty: KProperty<*>
) :
    Runnable {
    /**
     * Both fragment.view and fragment.activity are unwrapped with !!, so this must run only while
     * the fragment's view exists and it is attached.
     */
    override fun run() {
        val guideBuilder = GuideBuilder()
        guideBuilder.setTargetView(fragment.view!!.findViewById<IconFontTextView>(R.id.mTvIconSetting))
            .setAlpha(127)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {

                }

                // Calls the delegate's setValue directly with a null receiver and the passed
                // property, storing true to mark the habit guide as shown.
                override fun onDismiss() {
                    mineCreateFavoritesGuide.setValue(
                        null,
                        mineCreateFavoritesGuideProperty,
                        true
                    )
                }
            })
        guideBuilder.addComponent(object : Component {
            // Anchor and fit position are fixed codes passed through to the guide library;
            // TeamGuideRunnable uses the same values.
            override fun getAnchor(): Int {
                return 4
            }

            override fun getFitPosition(): Int {
                return 32
            }

            override fun getXOffset(): Int {
                return 0
            }

            // This 9 matches params.offsetY on the SquareView below, so both views shift by the
            // same amount.
            override fun getYOffset(): Int {
                return 9
            }

            override fun getView(inflater: LayoutInflater): View {

                // Inflated with a null parent, so the root's layout params are dropped; placement
                // comes from the values returned above.
                val textView = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                textView.text = AppUtils.getString(R.string.mine_reset_habit_tips)
                // Replaces the layout's background with a white fill and 2dp corners, the same
                // white later given to the SquareView.
                val gradientDrawable = GradientDrawable()
                gradientDrawable.cornerRadius = AppUtils.dp2px(2f).toFloat()
                gradientDrawable.setColor(AppUtils.getColor(R.color.white))
                textView.background = gradientDrawable
                textView.setTextColor(AppUtils.getColor(R.color.def_black))

                return textView
            }

            override fun getGsView(inflater: LayoutInflater): View {

                // The SquareView is rotated 180 degrees and filled white; its MaskView params
                // carry the same offsetY of 9 as getYOffset.
                return SquareView(fragment.activity!!, null, 0).apply {
                    val params = MaskView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.offsetY = 9
                    rotation = 180f
                    setFullColor(AppUtils.getColor(R.color.white))
                    layoutParams = params
                }
            }

        })

        val guide = guideBuilder.createGuide()
        guide.show(fragment.activity)

    }

}
