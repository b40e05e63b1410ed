/*
 * Handles a tap on the camera entry of HomeMineFragment. It asks for storage read and write and
 * camera permissions in one combined request. CameraActivity opens with a pop-open transition only
 * when all three are granted; otherwise one of two toasts appears, depending on whether the system
 * would still show a rationale.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.Manifest
import android.content.Intent
import android.view.View
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.mvp.photo.view.CameraActivity
import com.elnedex.elnedex.utils.ToastUtils

internal class CameraClickListener(private val fragment: HomeMineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val rxPermissions = RxPermissions(fragment)
        // The subscription is stored in the fragment's mDisposable, replacing the reference from
        // any earlier tap.
        fragment.mDisposable = rxPermissions
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .subscribe { permission ->
                when {
                    permission.granted -> {
                        val intent = Intent(fragment.activity, CameraActivity::class.java)
                        fragment.startActivity(intent)
                        fragment.activity?.overridePendingTransition(R.anim.activity_pop_open,R.anim.activity_pop_stay)
                    }
                    // Reached when a denied permission can still be asked again. A denial that can
                    // no longer be asked falls to the else branch, which points the user to system
                    // settings.
                    permission.shouldShowRequestPermissionRationale -> {
                        ToastUtils.showToast("请先授权所需权限")
                    }
                    else -> ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                }
            }
    }
}
