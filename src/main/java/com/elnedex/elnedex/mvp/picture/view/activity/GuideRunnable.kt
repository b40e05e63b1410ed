/*
 * Builds a guide overlay over the mIvGuide image view of FavoritesPictureDetailListActivity and
 * shows it when run. A GuideBuilder is given the target view, the mask alpha and a listener that
 * hides the target on dismiss. A single component supplies a rounded white text bubble and a
 * white, rotated SquareView. Because the target is looked up by id, the runnable must run after
 * the activity's layout is set.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.annotation.SuppressLint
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

internal class GuideRunnable(private val activity: FavoritesPictureDetailListActivity) : Runnable {
    @SuppressLint("InflateParams")
    override fun run() {
        val builder = GuideBuilder()
        builder.setTargetView(activity.findViewById<ImageView>(R.id.mIvGuide))
                .setAlpha(127)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {

                    }

                    override fun onDismiss() {
                        // The target is looked up by id again rather than captured, so it is
                        // removed from the layout once the guide closes.
                        activity.findViewById<ImageView>(R.id.mIvGuide).visibility = View.GONE
                    }
                })
        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View {
                // The layout is inflated with a null parent, so its root layout params are not
                // applied. The cast assumes the layout root is a TextView and throws otherwise.
                val v = inflater.inflate(R.layout.layout_guide_text, null)
                (v as TextView).text = AppUtils.getString(R.string.big_picture_guide_notice)
                // The background is replaced by a GradientDrawable, giving the bubble 2dp rounded
                // corners filled white, with dark text for contrast.
                val drawable = GradientDrawable()
                drawable.cornerRadius = AppUtils.dp2px(2f).toFloat()
                drawable.setColor(AppUtils.getColor(R.color.white))
                v.background = drawable
                v.setTextColor(AppUtils.getColor(R.color.def_black))
                return v
            }

            override fun getGsView(inflater: LayoutInflater): View {
                // The SquareView is the component's second view. It is turned 180 degrees and
                // pushed 9 down through MaskView offsetY, in the same white fill as the text
                // bubble.
                val v = SquareView(activity, null, 0)
                val params = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.offsetY = 9
                v.rotation = 180f
                v.setFullColor(AppUtils.getColor(R.color.white))
                v.layoutParams = params
                return v
            }

            // Anchored below the target view
            override fun getAnchor(): Int = 4

            // Aligned to the end of the target view
            override fun getFitPosition(): Int = 32

            override fun getXOffset(): Int = 0

            // This is the same 9 used for the square's offsetY, so the bubble and the square shift
            // together.
            override fun getYOffset(): Int = 9
        })
        val guide = builder.createGuide()
        guide.setIsmIsNeedHideView(true)
        guide.show(activity)
    }
}
