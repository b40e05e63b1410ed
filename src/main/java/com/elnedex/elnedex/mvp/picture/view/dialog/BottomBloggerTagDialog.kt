/*
 * A bottom sheet with a single action row and a cancel row; tapping the action row runs the
 * caller's callback and then closes the sheet, and cancel only closes it.
 */
package com.elnedex.elnedex.mvp.picture.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseBottomDialog

/**
 * 博主标签弹窗
 */
class BottomBloggerTagDialog(context: Context, layoutRes: Int, var mOnOneClick: () -> Unit) : BaseBottomDialog(context, layoutRes) {

    override fun initView(rootView: View) {
        rootView.findViewById<TextView>(R.id.mTvOne).setOnClickListener {
            // The callback runs before dismiss, so it fires while the dialog is still showing.
            mOnOneClick()
            dismiss()
        }

        //取消
        rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismiss()
        }
    }
}
