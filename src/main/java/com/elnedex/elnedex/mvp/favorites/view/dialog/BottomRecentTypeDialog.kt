/*
 * Shows a bottom-anchored picker with two options that marks the current choice and reports a new
 * choice by index. mType decides which view starts selected: 0 marks the first, and any other
 * value marks the second. onCreate inflates the layout, wires it through initView and places the
 * window full-width at the bottom.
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
import androidx.annotation.LayoutRes

import com.elnedex.elnedex.R

class BottomRecentTypeDialog(context: Context,
                             @LayoutRes
                             layoutRes: Int,
                             type: Int,
                             onItemClick: (Int) -> Unit) : Dialog(context, R.style.bottom_dialog) {

    var mOnItemClick: (Int) -> Unit = onItemClick
    var mType: Int = type

    @LayoutRes
    var mLayoutRes: Int = layoutRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = LayoutInflater.from(context).inflate(mLayoutRes, null)
        initView(contentView)
        setContentView(contentView)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_animation)
        val params = window.attributes
        params.x = 0
        params.y = -20
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    fun initView(rootView: View) {
        if (mType == 0) {
            rootView.findViewById<TextView>(R.id.mTvOne).isSelected = true
        } else {
            rootView.findViewById<TextView>(R.id.mTvTwo).isSelected = true
        }
        rootView.findViewById<TextView>(R.id.mTvOne).setOnClickListener {
            dismiss()
            // Tapping the option that is already selected only closes the dialog, so mOnItemClick
            // fires only on a change. For example, with mType=1 a tap on the first view calls
            // mOnItemClick(0).
            if (it.isSelected) return@setOnClickListener
            mOnItemClick(0)
        }
        rootView.findViewById<TextView>(R.id.mTvTwo).setOnClickListener {
            dismiss()
            if (it.isSelected) return@setOnClickListener
            mOnItemClick(1)
        }
    }
}
