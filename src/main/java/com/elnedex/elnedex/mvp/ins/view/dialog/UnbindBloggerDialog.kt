/*
 * Bottom confirmation dialog for unbinding. Confirming runs the caller's callback, and cancelling
 * only dismisses the dialog.
 */
package com.elnedex.elnedex.mvp.ins.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseBottomDialog

class UnbindBloggerDialog(context: Context, layoutRes: Int, var mOnConfirmClick: () -> Unit) :
	BaseBottomDialog(context, layoutRes) {

	override fun initView(rootView: View) {
		rootView.findViewById<TextView>(R.id.mTvUnbind).setOnClickListener {
			// The callback runs before the dismiss, and it runs once for each tap on the unbind
			// view.
			mOnConfirmClick()
			this.dismiss()
		}
		rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
			this.dismiss()
		}
	}
}
