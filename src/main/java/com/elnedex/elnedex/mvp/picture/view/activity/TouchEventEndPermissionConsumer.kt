/*
 * Handles the combined storage permission result for a download. If it is granted, the code shows
 * a toast and starts downloading the model's URLs. If not, the toast hint depends on whether a
 * rationale can still be shown.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import com.tbruyelle.rxpermissions2.Permission
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

import io.reactivex.functions.Consumer

internal class TouchEventEndPermissionConsumer(private val action: TouchEventEndAction, private val model: CircleButtonModel) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        if (permission.granted) {
            action.activity.showToast("下载中", true, true)
            // A null picture model or URL list passes an empty list instead of skipping the call.
            action.activity.mPresenter.startDownload(model.pictureModel?.urlList
                    ?: arrayListOf())
        } else {
            if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils.showToast("请先授权所需权限")
            } else {
                // This branch means Android will not prompt again, so the user is pointed to the
                // system settings.
                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
            }
        }
    }

}
