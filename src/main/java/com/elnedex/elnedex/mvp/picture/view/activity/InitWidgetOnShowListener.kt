/*
 * Tells the owning activity that the circle-button dialog is showing by passing true.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.content.DialogInterface

internal class InitWidgetOnShowListener(private val action: InitWidgetDialogAction) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        action.activity.onOnDialogStatusChanged(true)
    }

}
