/*
 * Lets the user pick one of three types from a full-width sheet at the bottom of the screen and
 * reports the type code, 0 to 2, via mOnItemClick. onCreate inflates mLayoutRes and hands it to
 * initView, which flags the option for mType as selected and sets the click handlers. onCreate
 * then attaches the view and sets the window's bottom gravity, animation and size. Each option's
 * handler dismisses first and fires the callback only when that option was not already the
 * selected one.
 */
package com.elnedex.elnedex.mvp.favorites.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnedex.elnedex.R

class BottomFavoritesTypeDialog(context: Context, var mLayoutRes: Int, var mType: Int, var mOnItemClick: (Int) -> Unit) :
    Dialog(context, R.style.bottom_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the lookups in initView act on this detached tree, which
        // setContentView then attaches.
        val view = LayoutInflater.from(context).inflate(mLayoutRes, null)
        initView(view)
        setContentView(view)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_animation)
        val layoutParams = window.attributes
        layoutParams.x = 0//设置对话框的x坐标
        // Under bottom gravity, y is measured from the bottom edge, so -20 pushes the sheet 20
        // pixels downward.
        layoutParams.y = -20
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    fun initView(rootView: View) {
        // mType 1 maps to mTvTwo and 2 to mTvThree; every other value, for example -1, highlights
        // mTvOne, which reports 0.
        when (mType) {
            1 -> rootView.findViewById<TextView>(R.id.mTvTwo).isSelected = true
            2 -> rootView.findViewById<TextView>(R.id.mTvThree).isSelected = true
            else -> rootView.findViewById<TextView>(R.id.mTvOne).isSelected = true
        }
        rootView.findViewById<TextView>(R.id.mTvCancel)
            .setOnClickListener {
                dismiss()
            }
        rootView.findViewById<TextView>(R.id.mTvOne)
            .setOnClickListener {
                dismiss()
                // Since the dialog is already dismissed, selecting the current type ends here and
                // mOnItemClick is not called.
                if (it.isSelected) return@setOnClickListener
                mOnItemClick(0)
            }
        rootView.findViewById<TextView>(R.id.mTvTwo)
            .setOnClickListener {
                dismiss()
                if (it.isSelected) return@setOnClickListener
                mOnItemClick(1)
            }
        rootView.findViewById<TextView>(R.id.mTvThree)
            .setOnClickListener {
                dismiss()
                if (it.isSelected) return@setOnClickListener
                mOnItemClick(2)
            }

    }

}
