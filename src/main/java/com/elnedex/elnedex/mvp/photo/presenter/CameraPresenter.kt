/*
 * Does the camera screen's calculations: picking an output size from the camera's stream
 * configuration, turning a device rotation into a JPEG orientation, and reading a saved image's
 * EXIF rotation. The three methods share no state and can be called in any order.
 */
package com.elnedex.elnedex.mvp.photo.presenter

import android.hardware.camera2.CameraCharacteristics
import android.media.ExifInterface
import android.util.Size
import android.view.OrientationEventListener.ORIENTATION_UNKNOWN
import com.elnedex.elnedex.base.RxPresenter
import com.elnedex.elnedex.mvp.photo.impl.CameraContract
import com.elnedex.elnedex.mvp.photo.view.CameraActivity
import com.elnedex.elnedex.network.helper.RetrofitHelper
import java.io.IOException
import java.util.Collections
import javax.inject.Inject

class CameraPresenter @Inject constructor(
    private val mRetrofit: RetrofitHelper
) : RxPresenter<CameraContract.View>(), CameraContract.Presenter<CameraContract.View> {

    /**
     * Keeps the sizes whose aspect ratio is nearest maxWidth/maxHeight, drops any beyond both
     * limits or under 640 high and 480 wide, then returns the largest by area, or null if none
     * remain. With limits 1920x1080 and sizes 1920x1080, 1280x720 and 640x480, the first two tie
     * at difference 0 and 1920x1080 wins.
     */
    override fun getMaxOptimalSize(
        cameraCharacteristics: CameraCharacteristics,
        clazz: Class<*>,
        maxWidth: Int,
        maxHeight: Int
    ): Size? {
        val aspectRatio = maxWidth.toFloat() / maxHeight
        val map =
            cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        val previewSizes = map?.getOutputSizes(clazz)
        val allowedResolution = mutableListOf<Size>()
        // A set keeps each ratio difference once; exact float equality later holds because the
        // same expression is recomputed.
        var side = mutableSetOf<Float>()
        var minSide: Float? = null
        previewSizes?.forEach { size ->
            val currentSide = Math.abs(
                size.width / size.height.toFloat() - aspectRatio
            )
            side.add(currentSide)
        }
        if (side.isNotEmpty()) {
            minSide = side.minOrNull()
            previewSizes?.forEach { size ->
                val currentSide = Math.abs(size.width / size.height.toFloat() - aspectRatio)
                if (currentSide == minSide) {
                    // A size is rejected only when it exceeds both limits, so one that is only
                    // taller still passes.
                    if (!(size.height > maxHeight && size.width > maxWidth)
                        && !(size.height < 640 && size.width < 480)) {
                        allowedResolution.add(size)
                    }
                }
            }
        }
        val maxResolution = if (allowedResolution.isEmpty()) {
            null
        } else {
            Collections.max(allowedResolution, CameraActivity.CompareSizesByArea())
        }

        return maxResolution

    }

    override fun getJpegOrientation(
        cameraCharacteristics: CameraCharacteristics,
        deviceOrientation: Int
    ): Int {
        var oriental = deviceOrientation
        // Returns 0 before the characteristics are read.
        if (oriental == ORIENTATION_UNKNOWN) return 0
        val sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)

        // Round device orientation to a multiple of 90
        oriental = (oriental + 45) / 90 * 90

        // Reverse device orientation for front-facing cameras
        val facingFront =
            cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
        if (facingFront) oriental = -oriental

        // Calculate desired JPEG orientation relative to camera orientation to make
        // the image upright relative to the device orientation
        return (sensorOrientation!! + oriental + 360) % 360
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270; a missing tag, any other value, or an
     * IOException gives 0.
     */
    override fun readPictureDegree(imagePath: String): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(imagePath)
            when (exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    degree = 90
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    degree = 180
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    degree = 270
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return degree
    }
}
