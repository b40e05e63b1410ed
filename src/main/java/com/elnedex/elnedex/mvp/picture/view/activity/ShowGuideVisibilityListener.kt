package com.elnedex.elnedex.mvp.picture.view.activity

import com.binioter.guideview.GuideBuilder

/**
 * Both guide visibility callbacks are empty, so showing or dismissing the guide runs nothing here.
 */
class ShowGuideVisibilityListener : GuideBuilder.OnVisibilityChangedListener {

    override fun onShown() {

    }

    override fun onDismiss() {

    }

}
