/*
 * Builds the circle-button dialog for the tapped model, stores it on the activity and wires up
 * touch-end, show and dismiss callbacks that report the dialog's open state to the activity.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

/**
 * initWidget() 中圆形按钮弹窗的回调
 *
 * 请勿单独使用
 */
internal class InitWidgetDialogAction(val activity: BrandBigDetailListActivity) : (CircleButtonModel) -> Unit {

    override fun invoke(it: CircleButtonModel) {
        activity.mCircleButtonDialog = CircleButtonDialog(activity, it)
        activity.mCircleButtonDialog?.setOnTouchEvent(activity.mOnTouchEventEnd)
        activity.mCircleButtonDialog?.setOnShowListener(InitWidgetOnShowListener(this))
        activity.mCircleButtonDialog?.setOnDismissListener(InitWidgetOnDismissListener(this))
        // The listeners are attached before show() so that the show callback is able to fire.
        activity.mCircleButtonDialog?.show()
    }

}
