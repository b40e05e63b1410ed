/*
 * Builds a dialog with the bottom_dialog style from a layout resource, pinned to the bottom of the
 * screen at full width and content height.
 */
package com.elnedex.elnedex.base

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.elnedex.elnedex.R

abstract class BaseBottomDialog(context: Context, layout: Int) : Dialog(context, R.style.bottom_dialog) {
    init {
        val view = LayoutInflater.from(context).inflate(layout, null)
        // initView runs inside the base constructor, before subclass properties are initialized,
        // so overrides must not rely on them.
        initView(view)
        setContentView(view)
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setWindowAnimations(R.style.bottom_dialog_animation)
        val layoutParams: WindowManager.LayoutParams = window!!.attributes
        layoutParams.x = 0
        layoutParams.y = -20
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = layoutParams
    }

    abstract fun initView(rootView: View)
}
