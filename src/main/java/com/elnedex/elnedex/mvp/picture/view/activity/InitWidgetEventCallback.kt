/*
 * When invoked with a CircleButtonModel, creates a CircleButtonDialog for that model and stores it
 * on the activity. It then wires the touch callback and the show and dismiss notifications before
 * showing the dialog.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.content.DialogInterface

import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

internal class InitWidgetEventCallback(private val activity: FavoritesPictureDetailListActivity) : (CircleButtonModel) -> Unit {
    override fun invoke(it: CircleButtonModel) {
        // Each call overwrites the activity's dialog reference, and an earlier dialog is not
        // dismissed here.
        activity.mCircleButtonDialog = CircleButtonDialog(activity, it)
        activity.mCircleButtonDialog?.setOnTouchEvent(activity.mOnTouchEventEnd)
        activity.mCircleButtonDialog?.setOnShowListener(
                object : DialogInterface.OnShowListener {
                    override fun onShow(dialog: DialogInterface?) {
                        // The activity gets true while the dialog is visible and false after it
                        // closes, so it can track whether the dialog is open.
                        activity.onOnDialogStatusChanged(true)
                    }
                })
        activity.mCircleButtonDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                activity.onOnDialogStatusChanged(false)
            }

        })
        activity.mCircleButtonDialog?.show()
    }

}
