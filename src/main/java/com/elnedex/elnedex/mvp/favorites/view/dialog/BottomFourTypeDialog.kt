/*
 * Shows a bottom-anchored dialog with up to four options plus cancel, inflated from a layout the
 * caller supplies. onCreate inflates that layout and passes it to initView, which sets visibility,
 * labels and click handlers before the view becomes the content. The window is then placed
 * full-width at the bottom with an animation. Each option dismisses the dialog and then runs its
 * callback, which is read from a mutable field at click time, so a replaced callback applies to
 * later clicks.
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
import com.elnedex.elnedex.utils.AppUtils

/**
 * Description:通用4选项
 *
 */
class BottomFourTypeDialog(context: Context,
                           @LayoutRes
                           layoutRes: Int,
                           type: Int,
                           isShowAll: Boolean,
                           onOneClick: () -> Unit,
                           onTwoClick: () -> Unit,
                           onThreeClick: () -> Unit,
                           onFourClick: () -> Unit,
                           isVideo: Boolean? = false) : Dialog(context, R.style.bottom_dialog) {

    var mOnOneClick: () -> Unit = onOneClick
    var mOnTwoClick: () -> Unit = onTwoClick
    var mOnThreeClick: () -> Unit = onThreeClick
    var mOnFourClick: () -> Unit = onFourClick
    var mType: Int = type

    @LayoutRes
    var mLayoutRes: Int = layoutRes
    var mIsVideo: Boolean? = isVideo
    var mIsShowAll: Boolean = isShowAll

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating with a null parent drops the root's layout_* attributes, so the width and
        // height set on the window below decide the size.
        val contentView = LayoutInflater.from(context).inflate(mLayoutRes, null)
        initView(contentView)
        setContentView(contentView)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_animation)
        val params = window.attributes
        params.x = 0
        // With bottom gravity, y is an offset from the bottom edge, so -20 pushes the window 20
        // pixels past that edge.
        params.y = -20
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The attributes must be assigned back for the changed params to take effect.
        window.attributes = params
    }

    fun initView(rootView: View) {
        // The third option is only shown for types 1 and 2
        when (mType) {
            1, 2 -> {
                rootView.findViewById<TextView>(R.id.mTvThree).visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.mViewTwoLine).visibility = View.VISIBLE
            }
            else -> {
                rootView.findViewById<View>(R.id.mViewTwoLine).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.mTvThree).visibility = View.GONE
            }
        }
        // Without show-all, option four and its divider are hidden and option one keeps its layout
        // text; with show-all, option one gets the download-current-picture label.
        if (!mIsShowAll) {
            rootView.findViewById<View>(R.id.mViewFour).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.mTvFour).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(R.id.mTvOne).text = AppUtils.getString(R.string.download_current_picture)
        }
        // This runs after the show-all branch, so the video label wins: with isShowAll=true and
        // isVideo=true the final text is download-current-video. A null mIsVideo counts as false.
        if (mIsVideo == true) {
            rootView.findViewById<TextView>(R.id.mTvOne).text = AppUtils.getString(R.string.download_current_video)
        }
        // Cancel only dismisses and calls no callback.
        rootView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismiss()
        }
        // Dismiss is requested before the callback, so the callback runs with the dialog already
        // closing.
        rootView.findViewById<TextView>(R.id.mTvOne).setOnClickListener {
            dismiss()
            mOnOneClick()
        }
        rootView.findViewById<TextView>(R.id.mTvTwo).setOnClickListener {
            dismiss()
            mOnTwoClick()
        }
        // The listener is attached even when option three is GONE, but a gone view takes no
        // clicks, so for types other than 1 and 2 this callback cannot fire.
        rootView.findViewById<TextView>(R.id.mTvThree).setOnClickListener {
            dismiss()
            mOnThreeClick()
        }
        rootView.findViewById<TextView>(R.id.mTvFour).setOnClickListener {
            dismiss()
            mOnFourClick()
        }
    }
}
