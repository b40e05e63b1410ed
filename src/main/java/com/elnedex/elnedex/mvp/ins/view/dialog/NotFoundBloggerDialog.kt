/*
 * Bottom dialog offering two choices: cancel just closes it, while the read option closes it and
 * opens the bind-blogger helper screen. The layout must contain both mTvGoRead and mTvCancel.
 */
package com.elnedex.elnedex.mvp.ins.view.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseBottomDialog
import com.elnedex.elnedex.mvp.ins.view.activity.BindBloggerHelperActivity

class NotFoundBloggerDialog(context: Context, layoutRes: Int, var mIsInclude: Boolean = false) :
	BaseBottomDialog(context, layoutRes) {

	override fun initView(rootView: View) {
		rootView.findViewById<TextView>(R.id.mTvGoRead).setOnClickListener {
			this.dismiss()
			// The constructor flag reaches the helper screen as the "isInclude" extra and defaults
			// to false. Callers can change it before the tap because it is a var.
			context.startActivity(Intent(context, BindBloggerHelperActivity::class.java).apply { putExtra("isInclude", mIsInclude) })
		}
		rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
			this.dismiss()
		}
	}
}
