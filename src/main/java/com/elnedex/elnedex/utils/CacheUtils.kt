/*
 * Reports and clears the app's cache: the internal cache directory always, and the external one
 * only while external storage is mounted. getFolderSize sums file lengths recursively,
 * getFormatSize turns the byte total into a megabyte string, and deleteDir removes the same trees
 * depth-first.
 */
package com.elnedex.elnedex.utils

import android.content.Context
import android.os.Environment

import java.io.File
import java.math.BigDecimal

object CacheUtils {

    @Throws(Exception::class)
    fun getTotalCacheSize(context: Context): String {
        // Sizes are in bytes, and the external cache counts only while storage is mounted,
        // matching what clearAllCache removes.
        var cacheSize = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(cacheSize.toDouble())
    }

    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * Children go first so each directory is empty when it is deleted; the first failure returns
     * false and leaves the rest in place.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }

    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        var size: Long = 0
        try {
            val fileList = file!!.listFiles()
            for (i in fileList.indices) {
                // 如果下面还有文件
                size += if (fileList[i].isDirectory) {
                    getFolderSize(fileList[i])
                } else {
                    fileList[i].length()
                }
            }
        } catch (e: Exception) {
            // Errors are only printed, so the sum gathered so far is still returned.
            e.printStackTrace()
        }

        return size
    }

    fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        // Under 1024 bytes this reports zero; otherwise 1572864 bytes gives 1536 KB, then 1.5 MB,
        // then "1.50M" after rounding half up to two places.
        if (kiloByte < 1) {
            return "0.00M"
        }

        val megaByte = kiloByte / 1024

        var result1 = megaByte.toString()
        result1 = BigDecimal(result1)
            .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M"
        return result1
    }
}
