/*
 * Routes the option chosen on the circle button dialog, with its model, to the activity: either a
 * download gated by a storage permission request, or the favorites screen; other types are
 * ignored.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.Manifest
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

/** 选择后处理：1 下载图片，2/5 收藏 */
internal class TouchEventEndHandler(
    private val activity: BloggerBigDetailListActivity
) : (Int, CircleButtonModel) -> Unit {
    override fun invoke(type: Int, model: CircleButtonModel) {
        when (type) {
            1 -> {
                // The subscription is kept in mDisposable, replacing any earlier one;
                // requestEachCombined emits one result for both permissions, and it counts as
                // granted only when both are granted.
                activity.mDisposable = RxPermissions(activity)
                        .requestEachCombined(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .subscribe { permission ->
                            if (permission.granted) {
                                activity.showToast("下载中", true, true)
                                // A null pictureModel or urlList passes an empty list to
                                // startDownload.
                                activity.mPresenter
                                        .startDownload(model.pictureModel?.urlList
                                                ?: arrayListOf())
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils.showToast("请先授权所需权限")
                            } else {
                                // Reached when a permission was denied and the system will no
                                // longer prompt, so only the settings screen can grant it.
                                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                            }
                        }
            }
            2, 5 -> {
                activity.startFavoriteActivity(model)
            }
        }
    }

}
