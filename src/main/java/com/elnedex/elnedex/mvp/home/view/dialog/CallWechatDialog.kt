/*
 * Works like the phone dialog, but fills in no text, so the layout supplies its own wording:
 * mTvPhone confirms and mTvCancel closes. Both views must exist in the inflated layout, or
 * attaching the listeners fails.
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

class CallWechatDialog(context: Context, layout: Int, onConfirm: () -> Unit) :
    Dialog(context, R.style.bottom_dialog) {
    init {
        val view = LayoutInflater.from(context).inflate(layout, null)
        view.findViewById<TextView>(R.id.mTvCancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        view.findViewById<TextView>(R.id.mTvPhone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // As in the phone dialog, the dialog closes before onConfirm runs.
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
