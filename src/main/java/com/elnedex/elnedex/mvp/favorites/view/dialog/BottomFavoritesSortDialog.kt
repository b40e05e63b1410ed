/*
 * Shows a full-width, bottom-anchored picker of three options and reports the chosen sort code, 1
 * to 3, through mOnItemClick. onCreate inflates mLayoutRes and lets initView mark the option for
 * mSort as selected and attach the click handlers. It then installs the view and positions the
 * window. The current choice is held only in the views' isSelected flags, so tapping the option
 * that is already highlighted closes the dialog without a callback.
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

class BottomFavoritesSortDialog(context: Context, var mLayoutRes: Int, var mSort: Int, var mOnItemClick: (Int) -> Unit) :
    Dialog(context, R.style.bottom_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent so initView can find and prepare the child views before
        // setContentView attaches them.
        val view = LayoutInflater.from(context).inflate(mLayoutRes, null)
        initView(view)
        setContentView(view)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_animation)
        val layoutParams = window.attributes
        layoutParams.x = 0//设置对话框的x坐标
        // With bottom gravity, y is an offset from the bottom edge, so -20 places the sheet 20
        // pixels lower.
        layoutParams.y = -20
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    fun initView(rootView: View) {
        // Any code other than 2 or 3 highlights mTvOne, the option that reports 1; for example,
        // mSort = 0 highlights it.
        when (mSort) {
            2 -> rootView.findViewById<TextView>(R.id.mTvTwo).isSelected = true
            3 -> rootView.findViewById<TextView>(R.id.mTvThree).isSelected = true
            else -> rootView.findViewById<TextView>(R.id.mTvOne).isSelected = true
        }
        rootView.findViewById<TextView>(R.id.mTvCancel)
            .setOnClickListener {
                dismiss()
            }
        rootView.findViewById<TextView>(R.id.mTvOne)
            .setOnClickListener {
                dismiss()
                // dismiss() has already run, so this check only skips the callback when the tapped
                // option is the current one.
                if (it.isSelected) return@setOnClickListener
                mOnItemClick(1)
            }
        rootView.findViewById<TextView>(R.id.mTvTwo)
            .setOnClickListener {
                dismiss()
                if (it.isSelected) return@setOnClickListener
                mOnItemClick(2)
            }
        rootView.findViewById<TextView>(R.id.mTvThree)
            .setOnClickListener {
                dismiss()
                if (it.isSelected) return@setOnClickListener
                mOnItemClick(3)
            }

    }

}
