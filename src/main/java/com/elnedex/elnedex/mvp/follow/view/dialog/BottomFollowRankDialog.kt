/*
 * A bottom-anchored dialog shows a caller-supplied layout with two option views and a cancel view,
 * highlights the option matching mType, and passes the index of a newly chosen option to
 * mOnItemClick. onCreate inflates the layout, wires clicks through initView, then sets the content
 * and sizes the window full width at the screen bottom. Every tap dismisses the dialog.
 */
package com.elnedex.elnedex.mvp.follow.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.elnedex.elnedex.R

/**
 * 关注列表排序弹窗
 */
class BottomFollowRankDialog(context: Context, var mLayoutRes: Int, var mType: Int, var mOnItemClick: (Int) -> Unit)
    : Dialog(context, R.style.bottom_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(mLayoutRes, null)
        initView(view)
        setContentView(view)
        val window = window
        // 底部弹出
        window!!.setGravity(Gravity.BOTTOM)
        // 设置弹出动画
        window.setWindowAnimations(R.style.bottom_dialog_animation)
        val attributes = window.attributes
        attributes.x = 0
        attributes.y = -20
        // Full width with wrapped height keeps it a bottom sheet.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Edits to the attributes object apply only once written back.
        window.setAttributes(attributes)
    }

    fun initView(rootView: View) {
        // mType 1 preselects mTvTwo; any other value, including 0, preselects mTvOne.
        if (mType == 1) {
            val tvTwo =  rootView.findViewById<TextView>(R.id.mTvTwo)
            tvTwo.isSelected = true
        }else{
            val tvOne =  rootView.findViewById<TextView>(R.id.mTvOne)
            tvOne.isSelected = true
        }


        rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener { dismiss() }
        rootView.findViewById<TextView>(R.id.mTvOne).setOnClickListener {
            dismiss()
            // Choosing the already-selected option closes without a callback.
            if (it.isSelected) {
                return@setOnClickListener
            }
            mOnItemClick.invoke(0)
        }

        rootView.findViewById<TextView>(R.id.mTvTwo).setOnClickListener {
            dismiss()
            if (it.isSelected) {
                return@setOnClickListener
            }
            // Reports 1, matching the mType value that preselects this view.
            mOnItemClick.invoke(1)
        }
    }

}
