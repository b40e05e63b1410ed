/*
 * Presents three style options in a full-width sheet at the bottom of the screen and passes the
 * chosen style code, 0 to 2, to mOnItemClick. onCreate inflates mLayoutRes and runs initView on
 * the detached view to highlight the option for mStyle and wire the clicks. Only after that does
 * it set the content and adjust the window gravity, animation and size. Every tap closes the
 * dialog, and re-choosing the highlighted option triggers no callback.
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

class BottomFavoritesStyleDialog(context: Context, var mLayoutRes: Int, var mStyle: Int, var mOnItemClick: (Int) -> Unit) :
    Dialog(context, R.style.bottom_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run on this view before setContentView, because it reads child views
        // directly from the inflated root.
        val view = LayoutInflater.from(context).inflate(mLayoutRes, null)
        initView(view)
        setContentView(view)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_animation)
        val layoutParams = window.attributes
        layoutParams.x = 0//设置对话框的x坐标
        // A negative offset from the bottom edge under Gravity.BOTTOM moves the window down by 20
        // pixels.
        layoutParams.y = -20
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    fun initView(rootView: View) {
        // The style codes here start at 0, unlike the 1 to 3 codes of the sort dialog. Codes other
        // than 1 and 2, such as 0 or 7, fall back to highlighting mTvOne.
        when (mStyle) {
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
                // The isSelected flag was set only for the current mStyle, so an unchanged choice
                // returns here after dismissing.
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
