/*
 * Offers three options plus cancel in a bottom dialog built from the given layout by
 * BaseBottomDialog. The initView override binds cancel to a plain dismiss and each option to a
 * dismiss followed by its callback. Callbacks are read from mutable fields when clicked, so
 * replacing one changes later clicks.
 */
package com.elnedex.elnedex.mvp.favorites.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseBottomDialog

/**
 * Description:通用3选项
 *
 */
class BottomThreeTypeDialog(context: Context,
                            @LayoutRes
                            layoutRes: Int,
                            onOneClick: () -> Unit,
                            onTwoClick: () -> Unit,
                            onThreeClick: () -> Unit) : BaseBottomDialog(context, layoutRes) {

    var mOnOneClick: () -> Unit = onOneClick
    var mOnTwoClick: () -> Unit = onTwoClick
    var mOnThreeClick: () -> Unit = onThreeClick

    override fun initView(rootView: View) {
        // Cancel dismisses without calling any of the three callbacks.
        rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.mTvOne).setOnClickListener {
            dismiss()
            mOnOneClick()
        }
        rootView.findViewById<TextView>(R.id.mTvTwo).setOnClickListener {
            dismiss()
            mOnTwoClick()
        }
        rootView.findViewById<TextView>(R.id.mTvThree).setOnClickListener {
            dismiss()
            mOnThreeClick()
        }
    }
}
