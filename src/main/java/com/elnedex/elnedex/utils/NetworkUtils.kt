package com.elnedex.elnedex.utils

import android.content.Context
import android.net.ConnectivityManager
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Request bodies for the API and the connectivity check.
 */
object NetworkUtils {
    private val JSON = MediaType.parse("application/json; charset=utf-8")
    private val IMAGE = MediaType.parse("image/*")

    /** The JSON text as a request body of type application/json. */
    fun buildJsonMediaType(json: String): RequestBody = RequestBody.create(JSON, json)

    /** The file as the multipart part "file", under its own name (the avatar upload). */
    fun fileToMultipart(file: File): MultipartBody.Part =
        MultipartBody.Part.createFormData("file", file.name, RequestBody.create(IMAGE, file))

    /** Whether the device has a connected network now. */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
