/*
 * Builds a CircleButtonDialog for the model, stores it on the activity, routes its touch-end and
 * show/dismiss events back to the activity, then shows it.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

internal class CircleButtonDialogCreator(
    private val activity: BloggerBigDetailListActivity
) : (CircleButtonModel) -> Unit {

    override fun invoke(it: CircleButtonModel) {
        // Each call overwrites the activity's previous dialog reference, and the safe calls below
        // read this field again.
        activity.mCircleButtonDialog = CircleButtonDialog(activity, it)
        activity.mCircleButtonDialog?.setOnTouchEvent(activity.mOnTouchEventEnd)
        activity.mCircleButtonDialog?.setOnShowListener {
            activity.onOnDialogStatusChanged(true)
        }
        activity.mCircleButtonDialog?.setOnDismissListener {
            activity.onOnDialogStatusChanged(false)
        }
        activity.mCircleButtonDialog?.show()
    }
}
