/*
 * Opens a CircleButtonDialog for the tapped circle button and keeps it in the activity's
 * mCircleButtonDialog field, so later taps can see whether one is already open. The dialog's show
 * and dismiss events are reported back through activity.onOnDialogStatusChanged with true and then
 * false.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.content.DialogInterface
import android.util.Log
import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

internal class CircleButtonClickHandler(
    private val activity: PoVideoListActivity
) : (CircleButtonModel) -> Unit {
    override fun invoke(it: CircleButtonModel) {
        // Does nothing while the activity's mIsMoving flag is set or while an earlier dialog is
        // still showing, so repeated taps never stack dialogs.
        if (!activity.mIsMoving && (activity.mCircleButtonDialog == null || activity.mCircleButtonDialog?.isShowing != true)) {
            activity.mCircleButtonDialog = CircleButtonDialog(activity, it)

            Log.d("MotionEvent", "5")

            // Touch events inside the dialog are passed to the activity's mOnTouchEventEnd
            // handler.
            activity.mCircleButtonDialog?.setOnTouchEvent(activity.mOnTouchEventEnd)
            activity.mCircleButtonDialog?.setOnShowListener(object :
                DialogInterface.OnShowListener {
                override fun onShow(di: DialogInterface?) {
                    activity.onOnDialogStatusChanged(true)
                }
            })

            activity.mCircleButtonDialog?.setOnDismissListener(object :
                DialogInterface.OnDismissListener {
                override fun onDismiss(di: DialogInterface?) {
                    activity.onOnDialogStatusChanged(false)
                }
            })
            activity.mCircleButtonDialog?.show()
        }
    }
}
