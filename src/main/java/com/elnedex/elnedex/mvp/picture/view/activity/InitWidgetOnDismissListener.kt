/*
 * Tells the owning activity that the circle-button dialog has closed by passing false.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.content.DialogInterface

internal class InitWidgetOnDismissListener(private val action: InitWidgetDialogAction) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        action.activity.onOnDialogStatusChanged(false)
    }

}
