package com.elnedex.elnedex.mvp.picture.view.activity

import android.Manifest
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import io.reactivex.functions.Consumer

internal class TouchEventEndHandler(
    private val activity: PoVideoListActivity
) : (Int, CircleButtonModel) -> Unit {
    override fun invoke(action: Int, model: CircleButtonModel) {
        when (action) {
            // Actions 2 and 5 lead to the same screen. Action codes not listed here are ignored.
            2 -> activity.startFavoriteActivity(model)
            1 -> {
                val rxPermission = RxPermissions(activity)
                // requestEachCombined emits one combined result for both storage permissions. It
                // counts as granted only when both are granted. The subscription is kept on the
                // activity so it can be disposed there.
                activity.mDisposable = rxPermission
                    .requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ).subscribe(object : Consumer<Permission> {
                        override fun accept(permission: Permission?) {
                            if (permission?.granted == true) {
                                //全部允许
                                activity.showToast("下载中", true, true)
                                activity.mPresenter.startDownload(
                                    activity, model.pictureModel?.urlList ?: ArrayList()
                                )
                            } else if (permission?.shouldShowRequestPermissionRationale == true) {
                                ToastUtils.showToast("请先授权所需权限")
                            } else {
                                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                            }
                        }
                    })
            }
            7 -> activity.startFavoriteActivityWithMove(model)
            5 -> activity.startFavoriteActivity(model)
        }
    }
}
