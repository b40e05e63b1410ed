/*
 * Reacts to download-complete broadcasts. When the finished id matches VersionManager.mDownloadId,
 * it reads that download's status, and only a successful status passes the stored APK path to
 * VersionManager.install.
 */
package com.elnedex.elnedex.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor

import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.VersionManager

/**
 * Installs the downloaded APK once its download has completed successfully.
 */
class AppUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            // Falls back to -1 when the broadcast carries no download id.
            val completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (completeDownLoadId == VersionManager.mDownloadId) {
                // getInt gives -1 when the query finds no row, which matches no status, so nothing
                // is installed.
                val columnValue = getInt(VersionManager.mDownloadId, DownloadManager.COLUMN_STATUS)
                when (columnValue) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        //下载成功
                        val apkPath by SpUserInfoUtils("apk_path", "")
                        VersionManager.install(context, apkPath)
                    }
                }
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun getInt(downloadId: Long, columnName: String): Int {
        var result = -1
        val query = DownloadManager.Query().setFilterById(downloadId)
        var c: Cursor? = null
        try {
            c = VersionManager.mDownloadManager.query(query)
            if (c != null && c.moveToFirst()) {
                val columnIndex = c.getColumnIndex(columnName)
                result = c.getInt(columnIndex)
            }
        } finally {
            if (c != null) {
                c.close()
            }
        }
        return result
    }
}
