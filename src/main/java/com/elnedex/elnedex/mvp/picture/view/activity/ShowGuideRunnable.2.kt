package com.elnedex.elnedex.mvp.picture.view.activity

import android.widget.ImageView

import com.binioter.guideview.GuideBuilder
import com.elnedex.elnedex.R

internal class ShowGuideRunnable(val activity: BrandBigDetailListActivity) : Runnable {

    override fun run() {
        // 控件引导
        val builder = GuideBuilder()
        // The activity's current layout must contain mIvGuide. Alpha 127 is about half of the full
        // 255.
        builder.setTargetView(activity.findViewById<ImageView>(R.id.mIvGuide))
                .setAlpha(127)
                .setOnVisibilityChangedListener(ShowGuideVisibilityListener())
        builder.addComponent(ShowGuideComponent(this))
        val guide = builder.createGuide()
        guide.setIsmIsNeedHideView(true)
        guide.show(activity)
    }

}
