/*
 * Bottom dialog that hands layoutRes to BaseBottomDialog; its initView only wires mTvConfirm to
 * dismiss the dialog, so no choice is reported back to the caller.
 */
package com.elnedex.elnedex.mvp.favorites.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseBottomDialog

open class BottomFavoritesCannotSelectDialog(context: Context, layoutRes: Int) : BaseBottomDialog(context, layoutRes) {
    override fun initView(rootView: View) {
        rootView.findViewById<TextView>(R.id.mTvConfirm)
            .setOnClickListener {
                dismiss()
            }
    }

}
