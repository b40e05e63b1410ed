package com.elnedex.elnedex.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.elnedex.elnedex.App
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saving pictures and videos to the device, and cropping a picked photo.
 */
object PhotoUtils {
    /** The folder under the device's Pictures and Movies that the app saves into. */
    private const val FOLDER = "ElneDex"

    /**
     * Downloads the picture at [url] and saves it into the device's pictures, with the watermark
     * (the picture whose address is stored under "watermark") drawn in its lower right corner; with
     * no watermark stored, the picture is saved as it is. Blocks while it downloads, so it runs off
     * the main thread; throws when the picture can't be fetched or saved.
     */
    fun batchSave(url: String?) {
        val context = App.instance
        val picture = Glide.with(context).asBitmap().load(url).submit().get()
        val watermark: String by SpUserInfoUtils("watermark", "")
        val mark = if (watermark.isBlank()) null else Glide.with(context).asBitmap().load(watermark).submit().get()
        saveToPictures(context, drawWatermark(picture, mark), "${System.currentTimeMillis()}_${Integer.toHexString((url ?: "").hashCode())}.jpg")
    }

    /**
     * A copy of [picture] with [mark] drawn over its lower right corner: a quarter of the picture's
     * width wide (keeping its proportions), a fortieth of that width in from both edges.
     */
    @JvmName("drawWatermark")
    internal fun drawWatermark(picture: Bitmap, mark: Bitmap?): Bitmap {
        val result = picture.copy(Bitmap.Config.ARGB_8888, true)
        if (mark == null || mark.width == 0) return result
        val width = result.width / 4
        val height = mark.height * width / mark.width
        val margin = result.width / 40
        val right = result.width - margin
        val bottom = result.height - margin
        Canvas(result).drawBitmap(mark, null, Rect(right - width, bottom - height, right, bottom), null)
        return result
    }

    private fun saveToPictures(context: Context, bitmap: Bitmap, name: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + FOLDER)
            }
            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IOException("the picture can't be added to the device's pictures")
            val output = resolver.openOutputStream(uri) ?: throw IOException("the picture can't be written: $uri")
            output.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } else {
            @Suppress("DEPRECATION")
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER)
            folder.mkdirs()
            val file = File(folder, name)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
        }
    }

    /**
     * Has the system download the video at [url] into the device's Movies, with a notification
     * that shows its progress; returns once the download is queued.
     */
    fun downLoadVideo(activity: Activity, url: String) {
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, "${FOLDER}_${System.currentTimeMillis()}.mp4")
            @Suppress("DEPRECATION")
            allowScanningByMediaScanner()
        }
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    /**
     * Opens the system's cropper on the picture [uri], to crop it to [outputX]×[outputY] (in that
     * proportion) into [outputUri]; the result comes back to [activity] under [requestCode].
     */
    fun cropImageUri(activity: Activity, uri: Uri, outputUri: Uri?, outputX: Int, outputY: Int, requestCode: Int) {
        val intent = Intent("com.android.camera.action.CROP").apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            setDataAndType(uri, "image/*")
            putExtra("crop", "true")
            putExtra("aspectX", outputX)
            putExtra("aspectY", outputY)
            putExtra("outputX", outputX)
            putExtra("outputY", outputY)
            putExtra("scale", true)
            putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            putExtra("return-data", false)
            putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            putExtra("noFaceDetection", true)
        }
        activity.startActivityForResult(intent, requestCode)
    }
}
