/*
 * Bottom dialog whose only wired control is the cancel text view, which closes the dialog. The
 * caller supplies the layout, which must contain mTvCancel.
 */
package com.elnedex.elnedex.mvp.ins.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseBottomDialog

class IncludeSuccessBloggerDialog(context: Context, layoutRes: Int) :
	BaseBottomDialog(context, layoutRes) {

	override fun initView(rootView: View) {
		rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
			this.dismiss()
		}
	}
}
