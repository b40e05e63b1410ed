/*
 * Shows a small dropdown with two options, "0" and "1", under an anchor view, and passes the
 * tapped option to the callback. The PopupWindow and its content view are inflated on the first
 * showPopWindow call and reused after that. Each call marks the option matching the given id as
 * selected and rebinds both click handlers. downView is expanded by AnimationUtil on show and
 * collapsed in the dismiss listener, so tapping an option and touching outside both collapse it.
 */
package com.elnedex.elnedex.widget

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AnimationUtil
import com.elnedex.elnedex.utils.AppUtils

/**
 * @Description 搜索图片排序popwindow
 */
class SearchImgRankPopwindow(activity: Activity, showAtVIew: View, private val margin: Int = 0, private var downView: View, function: (String) -> Unit) {

    /**
     * Null until the first showPopWindow call, which creates both of these fields together.
     */
    private var mWindow: PopupWindow? = null
    private var mWindowView: View? = null

    private var mActivity = activity
    private var mShowAtVIew = showAtVIew
    private var onPopHide = function

    /**
     * Only compared with "0" and "1"; any other id leaves both options unselected.
     */
    private var mSelectedId = ""

    /**
     * 展示
     */
    fun showPopWindow(selectedId: String) {
        mSelectedId = selectedId
        // Builds the window once; later calls skip this block and only refresh selection and
        // handlers.
        if(mWindow == null){
            val pv = mActivity.layoutInflater.inflate(R.layout.popwindow_search_img_rank_type, null)
            mWindow = PopupWindow(pv, AppUtils.dp2px(120f), LinearLayout.LayoutParams.WRAP_CONTENT)
            mWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    AnimationUtil.animateCollapse(downView)
                }
            })
            // Outside-touchable plus focusable lets a touch outside close the popup, which also
            // runs the collapse listener.
            mWindow?.isOutsideTouchable = true
            mWindow?.isFocusable = true
            mWindowView = pv
        }

        // 初始化状态
        mWindowView?.findViewById<TextView>(R.id.mTvOne)?.isSelected = mSelectedId == "0"
        mWindowView?.findViewById<TextView>(R.id.mTvTwo)?.isSelected = mSelectedId == "1"
        // dismiss runs before the callback, so the collapse animation has already started when the
        // caller gets the value.
        mWindowView?.findViewById<TextView>(R.id.mTvOne)?.setOnClickListener {
            // 点击隐藏
            mWindow?.dismiss()
            onPopHide.invoke("0")
        }
        mWindowView?.findViewById<TextView>(R.id.mTvTwo)?.setOnClickListener {
            // 点击隐藏
            mWindow?.dismiss()
            onPopHide.invoke("1")
        }

        AnimationUtil.animateExpand(downView)
        // The popup is 120dp wide and shifted 100dp left of the anchor's left edge, with margin as
        // the vertical offset.
        mWindow?.showAsDropDown(mShowAtVIew, -AppUtils.dp2px(100f), margin)
    }
}
