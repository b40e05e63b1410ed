/*
 * Downloads an APK through the system DownloadManager and launches the package installer for a
 * saved file. downloadApp names the file by timestamp in the app's external Downloads folder,
 * stores its path under "apk_path", and keeps the enqueue id in mDownloadId. install takes such a
 * path and builds a view intent for it.
 */
package com.elnedex.elnedex.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import java.io.File

object VersionManager {
    val mDownloadManager = App.instance.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    var mDownloadId: Long = 0

    fun downloadApp(activity: Activity, url: String?) {
        //通知用户正在下载
        ToastUtils.showToast(activity.resources.getString(R.string.downloading_apk))
        //参数设置
        val request = DownloadManager.Request(Uri.parse(url))
            .apply {
                setTitle(activity.getString(R.string.app_name))
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) //设置通知栏可见可点击
                setVisibleInDownloadsUi(true)                               //设置在下载ui中可见
            }

        // The timestamp prefix gives each download a distinct file name.
        val fileName = System.currentTimeMillis().toString() + "_ElneDex.apk"
        val file = File(
            activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            fileName
        )
        request.setDestinationUri(Uri.fromFile(file))

        // 保存安装包路径
        var path by SpUserInfoUtils("apk_path", "")
        // Assigning this delegated property writes through SpUserInfoUtils under the "apk_path"
        // key.
        path = file.absolutePath

        //开始下载
        mDownloadId = mDownloadManager.enqueue(request)
    }

    /**
     * 安装新版本应用
     */
    fun install(context: Context, filePath: String) {
        val apkFile = File(filePath)
        val installIntent = Intent(Intent.ACTION_VIEW)
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)  //FLAG_ACTIVITY_NEW_TASK 会在新的栈打开
        //SDK >= 24
        val apkUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, a file URI cannot be handed to another app, so a FileProvider content
            // URI with this authority is used, and read permission is granted below.
            FileProvider.getUriForFile(context, "com.elnedex.elnedex.provider", apkFile)
        } else {
            Uri.fromFile(apkFile)
        }
        //SDK >= 24 临时读权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // This MIME type routes the intent to the package installer.
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        context.startActivity(installIntent)

    }
}
