/*
 * Receives a position code and a CircleButtonModel from the circle button dialog and routes them
 * to download, favorite, move or delete actions on the activity. Code 1 first requests storage
 * permissions through RxPermissions and starts a download only when they are granted. Codes 2, 5,
 * 6 and 7 call activity methods directly, and every other code is ignored.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.Manifest

import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

internal class TouchEventEndCallback(private val activity: FavoritesPictureDetailListActivity) : (Int, CircleButtonModel) -> Unit {
    // Dispatches the action chosen on the circle button dialog by its position code
    override fun invoke(it: Int, model: CircleButtonModel) {
        when (it) {
            1 -> {
                val rxPermission = RxPermissions(activity)
                // requestEachCombined emits one result that is granted only if both permissions
                // are granted. The subscription is kept in mDisposable, replacing any earlier one.
                activity.mDisposable = rxPermission.requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { permission ->
                            if (permission.granted) {
                                activity.showToast("下载中", true, true)
                                // A null pictureModel or urlList yields an empty list, so
                                // startDownload is still called.
                                activity.mPresenter.startDownload(model.pictureModel?.urlList
                                        ?: ArrayList())
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // The rationale flag is set when the user denied without choosing
                                // never ask again. The final else covers permanent denial and
                                // shows a different message.
                                ToastUtils.showToast("请先授权所需权限")
                            } else {
                                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                            }
                        }
            }
            7 -> {
                activity.startFavoriteActivityWithMove(model)
            }
            6 -> {
                activity.deletePicture(model)
            }
            2 -> {
                // Codes 2 and 5 share startFavoriteActivity and differ only in the flag string
                // passed.
                activity.startFavoriteActivity(model, "isCollect")
            }
            5 -> {
                activity.startFavoriteActivity(model, "isCopy")
            }
        }
    }
}
