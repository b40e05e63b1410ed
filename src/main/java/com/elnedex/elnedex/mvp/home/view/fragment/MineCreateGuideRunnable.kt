/*
 * Builds and shows a highlight guide over the add icon of HomeMineFragment, dimming the rest of
 * the screen and adding a white text bubble with the create-favorites tip. Because run calls
 * requireView, it must run only after the fragment's view exists. When the guide is dismissed, it
 * re-enables HomeActivity's bottom group and writes true through the supplied SpUserInfoUtils
 * delegate for the given property. It then starts the fragment's team guide, so the two guides run
 * one after the other.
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
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.SquareView
import kotlin.reflect.KProperty

internal class MineCreateGuideRunnable(
    private val fragment: HomeMineFragment,
    private val utils: SpUserInfoUtils<Boolean>,
    private val property: KProperty<*>
) : Runnable {
    override fun run() {

        val builder = GuideBuilder()
        builder.setTargetView(fragment.requireView().findViewById<IconFontTextView>(R.id.mTvIconAdd))
            .setAlpha(127)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}
                override fun onDismiss() {
                    (fragment.activity as HomeActivity).setBottomRgAble(true)
                    // Writing the flag before showTeamGuide means this guide is already recorded
                    // when the next guide begins.
                    utils.setValue(null, property, true)
                    fragment.showTeamGuide()
                }
            })
        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View? {
                val v = inflater.inflate(R.layout.layout_guide_text, null)
                val tv = v as TextView
                tv.text = AppUtils.getString(R.string.mine_create_favorites_guide_tips)
                val shape = GradientDrawable()
                // The bubble background is built in code as a white rectangle with 2 dp corners,
                // paired with black text.
                shape.cornerRadius = AppUtils.dp2px(2f).toFloat()
                shape.setColor(AppUtils.getColor(R.color.white))
                tv.background = shape
                tv.setTextColor(AppUtils.getColor(R.color.def_black))
                return tv
            }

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

            // Adds a SquareView filled white and rotated 180 degrees beside the bubble. Its
            // offsetY of 9 matches the value returned by getYOffset.
            override fun getGsView(inflater: LayoutInflater): View? {
                val t = SquareView(fragment.activity!!, null, 0)
                val lp = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.offsetY = 9
                t.rotation = 180f
                t.setFullColor(AppUtils.getColor(R.color.white))
                t.layoutParams = lp
                return t
            }
        })
        builder.createGuide()
            .show(fragment.activity)
    }
}
