/*
 * Contract for the camera screen. The view adds nothing to the base view, and the presenter
 * supplies helpers for photo rotation, capture size and JPEG orientation.
 */
package com.elnedex.elnedex.mvp.photo.impl

import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import com.elnedex.elnedex.base.BaseContract

interface CameraContract {

    interface View : BaseContract.BaseView

    /**
     * T passes straight through to the base presenter, and getMaxOptimalSize may return null when
     * it finds no size.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {

        /**
         * 读取图片角度
         */
        fun readPictureDegree(filePath: String): Int

        /**
         * 获取最大尺寸，用来作为拍摄图片的大小
         */
        fun getMaxOptimalSize(info: CameraCharacteristics, aClass: Class<*>, sWidth: Int, sHeight: Int): Size?

        /**
         * 适配Jpeg 方向
         */
        fun getJpegOrientation(info: CameraCharacteristics, proposedRotation: Int): Int
    }
}
