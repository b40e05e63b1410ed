/*
 * Requests storage and camera permissions on click and opens CameraActivity with a custom
 * transition once they are granted, or otherwise shows one of two toasts.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.photo.view.CameraActivity
import com.elnedex.elnedex.utils.ToastUtils

internal class PermissionClickListener(private val fragment: HomeFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val rxPermissions = RxPermissions(fragment)
        // requestEachCombined emits a single result that is granted only when all three are
        // granted; the subscription is stored on the fragment.
        fragment.mDisposable = rxPermissions.requestEachCombined(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).subscribe {
            if (it.granted) {
                fragment.startActivity(Intent(fragment.activity, CameraActivity::class.java))
                fragment.activity?.overridePendingTransition(
                    R.anim.activity_pop_open,
                    R.anim.activity_pop_stay
                )
            } else {
                // The second toast covers permissions that can no longer be requested and directs
                // the user to system settings.
                if (it.shouldShowRequestPermissionRationale) {
                    ToastUtils.showToast("请先授权所需权限")
                } else {
                    ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                }
            }
        }
    }

}
