/*
 * Builds a bottom-anchored dialog from the given layout that shows the phone number and runs
 * onConfirm when that number is tapped. The layout must contain mTvPhone and mTvCancel, and cancel
 * only dismisses. The window is set to full width, content height and a -20 pixel y offset, with
 * bottom_dialog_animation.
 */
package com.elnedex.elnedex.mvp.home.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils

class CallPhoneDialog(context: Context, layout: Int, phone: String, onConfirm: () -> Unit) : Dialog(context, R.style.bottom_dialog) {
    init {
        val view = LayoutInflater.from(context).inflate(layout, null)
        view.findViewById<TextView>(R.id.mTvPhone).text = AppUtils.getString(R.string.call_phone_number) + " " + phone

        view.findViewById<TextView>(R.id.mTvCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        view.findViewById<TextView>(R.id.mTvPhone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismissing before the callback means the dialog is already closing when
                // onConfirm starts whatever follows.
                dismiss()
                onConfirm.invoke()
            }
        })

        setContentView(view)
        val win = window
        win.setGravity(Gravity.BOTTOM)
        win.setWindowAnimations(R.style.bottom_dialog_animation)
        val lp = win.attributes
        lp.x = 0
        lp.y = -20
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        win.attributes = lp
    }
}
