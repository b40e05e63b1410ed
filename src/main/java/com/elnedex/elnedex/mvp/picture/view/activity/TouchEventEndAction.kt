/*
 * Routes the button index reported at the end of a circle-button touch to the activity. It handles
 * favoriting, moving, deleting, and downloading after a storage permission request.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.Manifest
import android.annotation.SuppressLint

import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

internal class TouchEventEndAction(val activity: BrandBigDetailListActivity) : (Int, CircleButtonModel) -> Unit {

    @SuppressLint("CheckResult")
    override fun invoke(i: Int, model: CircleButtonModel) {
        // 1: 下载, 2/5: 收藏, 6: 删除, 7: 移动
        when (i) {
            // Indexes 2 and 5 take the same path, and any index not matched here does nothing.
            2,
            5 -> activity.startFavoriteActivity(model)
            1 -> {
                // The subscription is stored as the activity's mDisposable, and the combined
                // request gives the consumer one result.
                activity.mDisposable = RxPermissions(activity).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(TouchEventEndPermissionConsumer(this, model))
            }
            7 -> activity.startFavoriteActivityWithMove(model)
            6 -> activity.deletePicture(model)
        }
    }

}
