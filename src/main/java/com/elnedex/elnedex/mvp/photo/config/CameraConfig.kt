package com.elnedex.elnedex.mvp.photo.config

import android.hardware.camera2.CameraCharacteristics
import android.os.Environment
import com.elnedex.elnedex.utils.AppUtils

/**
 * The device's cameras as CameraActivity found them: it scans them once per process (init), keeps
 * the first back-facing and the last front-facing one, and switches between them through
 * last_camera_id.
 */
object CameraConfig {

    /** Set once the cameras have been scanned. */
    var init = false

    var BACK_CAMERA_ID = ""
    var BACK_CAMERA_CHARACTERISTIC: CameraCharacteristics? = null

    var FRONT_CAMERA_ID = ""
    var FRONT_CAMERA_CHARACTERISTIC: CameraCharacteristics? = null

    /** The camera to open: the back one until the user switches (the front one on a device without it). */
    var last_camera_id = ""
        get() = if (field.isNotBlank()) field else if (BACK_CAMERA_ID.isNotBlank()) BACK_CAMERA_ID else FRONT_CAMERA_ID

    /** Where taken photos are written: the app's own pictures folder, made if missing. */
    val saveDir: String
        get() {
            val context = AppUtils.getAppContext()
            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
            dir.mkdirs()
            return dir.absolutePath
        }

    fun getCurrentCameraCameraCharacteristics(): CameraCharacteristics {
        val characteristics = if (last_camera_id == FRONT_CAMERA_ID) FRONT_CAMERA_CHARACTERISTIC else BACK_CAMERA_CHARACTERISTIC
        return checkNotNull(characteristics) { "no camera found" }
    }
}
