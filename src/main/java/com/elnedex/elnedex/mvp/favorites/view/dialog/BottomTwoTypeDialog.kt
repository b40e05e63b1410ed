/*
 * Two-option version of the bottom dialog. Cancel only dismisses, and each option dismisses and
 * then calls its callback, which is read from a mutable field when clicked.
 */
package com.elnedex.elnedex.mvp.favorites.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseBottomDialog

class BottomTwoTypeDialog(context: Context,
                          @LayoutRes
                          layoutRes: Int,
                          onOneClick: () -> Unit,
                          onTwoClick: () -> Unit) : BaseBottomDialog(context, layoutRes) {

    var mOnOneClick: () -> Unit = onOneClick
    var mOnTwoClick: () -> Unit = onTwoClick

    override fun initView(rootView: View) {
        rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.mTvOne).setOnClickListener {
            dismiss()
            mOnOneClick()
        }
        // The dismiss comes before the callback, as it does for option one.
        rootView.findViewById<TextView>(R.id.mTvTwo).setOnClickListener {
            dismiss()
            mOnTwoClick()
        }
    }
}
