package com.elnedex.elnedex.mvp.team.view.lisenter

import android.app.Activity
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.ToastUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

/**
 * Tells the user how a QQ share ended, as the WeChat and DingTalk share results do.
 */
class BaseUIListener(private val mActivity: Activity) : IUiListener {

    override fun onComplete(response: Any?) {
        ToastUtils.showToast(mActivity.getString(R.string.share_success))
    }

    override fun onError(error: UiError?) {
        ToastUtils.showToast(mActivity.getString(R.string.share_error) + (error?.errorMessage ?: ""))
    }

    override fun onCancel() {
        ToastUtils.showToast(mActivity.getString(R.string.share_cancel))
    }
}
