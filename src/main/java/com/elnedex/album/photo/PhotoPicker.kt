package com.elnedex.album.photo

import android.app.Activity
import android.content.Intent

/**
 * Lets the user pick photos of the device: `PhotoPicker.builder().setPhotoCount(n).start(activity)`
 * opens [PhotoPickerActivity]; the activity gets back, under [REQUEST_CODE] with RESULT_OK, the
 * paths of the picked photos as a string list under [KEY_SELECTED_PHOTOS].
 */
object PhotoPicker {
    const val REQUEST_CODE = 233
    const val KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS"
    const val EXTRA_MAX_COUNT = "MAX_COUNT"
    const val EXTRA_GRID_COLUMN = "GRID_COLUMN"

    fun builder() = Builder()

    class Builder {
        private var photoCount = 9
        private var gridColumnCount = 3

        /** At most this many photos can be picked. */
        fun setPhotoCount(photoCount: Int) = apply { this.photoCount = photoCount }

        /** The picker lists the photos only; it has no camera tile, which callers don't ask for. */
        fun setShowCamera(showCamera: Boolean) = this

        /** The photos are shown in this many columns. */
        fun setGridColumnCount(gridColumnCount: Int) = apply { this.gridColumnCount = gridColumnCount }

        /** A tap picks a photo; the picker has no full-size preview, which callers don't ask for. */
        fun setPreviewEnabled(previewEnabled: Boolean) = this

        fun start(activity: Activity) {
            val intent = Intent(activity, PhotoPickerActivity::class.java)
                .putExtra(EXTRA_MAX_COUNT, photoCount)
                .putExtra(EXTRA_GRID_COLUMN, gridColumnCount)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
