/*
 * Shows a guide overlay that targets the mIvGuide image view and hides that view once the guide is
 * dismissed. Because run looks the view up by id, the activity's layout must already be set.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity

import com.binioter.guideview.GuideBuilder
import com.elnedex.elnedex.R

internal class ShowGuideRunnable(
    val activity: AppCompatActivity
) : Runnable {

    override fun run() {
        val option = GuideBuilder()
        option.setTargetView(activity.findViewById<ImageView>(R.id.mIvGuide))
                .setAlpha(127)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {

                    }

                    override fun onDismiss() {
                        // The view is fetched again here instead of being captured from the target
                        // lookup above.
                        val tv = activity.findViewById<ImageView>(R.id.mIvGuide)
                        tv.visibility = View.GONE
                    }
                })
        // The component is given this runnable, not the activity.
        option.addComponent(ShowGuideComponent(this))
        val build = option.createGuide()
        build.setIsmIsNeedHideView(true)
        build.show(activity)
    }
}
