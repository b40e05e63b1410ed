/*
 * A confirmation bottom dialog: cancel dismisses, and the delete view runs mOnConfirm. The class
 * is open so subclasses can extend it.
 */
package com.elnedex.elnedex.mvp.favorites.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseBottomDialog

open class CommonBottomDialog (context: Context,
                      @LayoutRes
                      layoutRes: Int,
                      onConfirm: () -> Unit) : BaseBottomDialog(context, layoutRes) {

    var mOnConfirm: () -> Unit = onConfirm

    override fun initView(rootView: View) {
        rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismiss()
        }
        // Delete does not dismiss, so the dialog stays open after mOnConfirm unless that code
        // closes it.
        rootView.findViewById<TextView>(R.id.mTvDelete).setOnClickListener {
            mOnConfirm()
        }
    }
}
