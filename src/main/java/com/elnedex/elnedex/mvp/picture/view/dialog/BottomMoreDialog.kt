/*
 * A bottom-anchored "more options" dialog for a picture view, with up to three action rows and a
 * cancel row. onCreate inflates the given layout, wires it through initView and then stretches the
 * window full width at the bottom. The constructor flags hide the first row when collecting is not
 * allowed, and the third row for a single picture. Each action row closes the dialog and then runs
 * its own callback.
 */
package com.elnedex.elnedex.mvp.picture.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elnedex.elnedex.R

/**
 * 图片详情更多选项
 */
class BottomMoreDialog(context: Context,
                       var mLayoutRes: Int,
                       var mCanCollect: Boolean,
                       var mIsSinglePicture: Boolean,
                       var mOnOneClick: () -> Unit,
                       var mOnTwoClick: () -> Unit,
                       var mOnThreeClick: () -> Unit)
    : Dialog(context, R.style.bottom_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = LayoutInflater.from(context).inflate(mLayoutRes, null)
        // initView runs on the inflated view before setContentView, so hidden rows and listeners
        // are already in place when the content is attached.
        initView(inflate)
        setContentView(inflate)
        window?.setGravity(Gravity.BOTTOM)  // 从底部显示
        window?.setWindowAnimations(R.style.bottom_dialog_animation) // 添加动画
        val dialogWindow = window
        val lp = dialogWindow!!.attributes

        lp.x = 0
        // With BOTTOM gravity, y is an offset from the bottom edge, so -20 shifts the dialog 20
        // pixels further down.
        lp.y = -20 // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度
        dialogWindow.attributes = lp
    }

    fun initView(rootView: View) {
        // The row and its divider are only hidden; the click listener below is still attached to
        // the hidden row.
        if (!mCanCollect) {
            rootView.findViewById<TextView>(R.id.mTvOne).visibility = View.GONE
            rootView.findViewById<View>(R.id.mViewLine).visibility = View.GONE
        }
        if (mIsSinglePicture) {
            rootView.findViewById<TextView>(R.id.mTvThree).visibility = View.GONE
            rootView.findViewById<View>(R.id.mViewTwoLine).visibility = View.GONE
        }

        rootView.findViewById<TextView>(R.id.mTvTwo).setText(R.string.download_picture)

        //取消
        rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismiss()
        }

        //收藏
        rootView.findViewById<TextView>(R.id.mTvOne).setOnClickListener {
            // Unlike BottomBloggerTagDialog, the dialog closes before the callback runs.
            dismiss()
            mOnOneClick()
        }

        //保存图片
        rootView.findViewById<TextView>(R.id.mTvTwo).setOnClickListener {
            dismiss()
            mOnTwoClick()
        }
        rootView.findViewById<TextView>(R.id.mTvThree).setOnClickListener {
            dismiss()
            mOnThreeClick()
        }
    }

    override fun show() {
        // Any exception from showing is swallowed, so a failed show leaves no dialog and gives the
        // caller no error.
        try {
            super.show()
        } catch (e: Exception) {
        }
    }
}
