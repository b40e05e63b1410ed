/*
 * Shows an update prompt built from a VersionCheckBean: its comment text fills the body, and its
 * download URL goes to the confirm callback. When forceUpdate equals 1, the dialog cannot be
 * cancelled, the close button and its divider are hidden, and tapping update leaves the dialog
 * open.
 */
package com.elnedex.elnedex.mvp.home.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.home.model.VersionCheckBean
import com.elnedex.elnedex.utils.AppUtils
import kotlinx.android.synthetic.main.dialog_update_version.*

class UpdateVersionDialog constructor(
    context: Activity,
    data: VersionCheckBean?,
    onConfirm: (String?) -> Unit
) : Dialog(context) {

    var mOnConfirm: (String?) -> Unit = onConfirm
    var mData: VersionCheckBean? = data
    var mActivity: Activity = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update_version)

        // The width is the screen width less 66dp, so the dialog keeps a margin at the sides.
        window?.attributes?.width = AppUtils.getScreenWidth() - AppUtils.dp2px(66f)
        window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // A forced update cannot be dismissed by touching outside or pressing back
        if (mData?.forceUpdate == 1) {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

        mTvContent.text = mData?.comment

        mTvUpdate.setOnClickListener {
            // The callback runs before any dismiss and may receive null when data or URL is
            // absent.
            mOnConfirm.invoke(mData?.downUrl)
            // Null data counts as not forced, since null never equals 1.
            if (mData?.forceUpdate != 1) {
                dismiss()
            }
        }

        mTvClose.setOnClickListener {
            if (mData?.forceUpdate != 1) {
                dismiss()
            }
        }

        if (mData?.forceUpdate == 1) {
            mTvClose.visibility = View.GONE
            mLine.visibility = View.GONE
        }
    }

}
