/*
 * Helpers for choosing a cache root, creating directories and files, writing text, copying files,
 * opening assets and shrinking an image to a size limit. Directory and file creation first recurse
 * up through missing parents, and createFile uses createDir for that step. Several methods catch
 * their exceptions and print the stack trace instead of throwing, so callers only see a fallback
 * return value (the input path, an empty string or null) or nothing at all. compressBitmap decodes
 * through compressByResolution, then re-encodes as JPEG at falling quality, with steps from
 * setSubstractSize, until the bytes fit maxKb.
 */
package com.elnedex.elnedex.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter

object FileUtils {
  /**
   * Evaluated once, when the object is first initialised, so a later mount or unmount of external
   * storage is not reflected here.
   */
  val isSdCardAvailable = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

  fun createRootPath(context: Context): String {
    return (if (isSdCardAvailable) {
      context.externalCacheDir!!.path
    } else {
      context.cacheDir.path
    })
  }

  /**
   * Recurses until it reaches an existing ancestor, and each call makes its own level on the way
   * back out. The absolute path is returned only when the parent already existed; otherwise, and
   * on any exception, the given dirPath is returned.
   */
  fun createDir(dirPath: String): String {
    try {
      val file = File(dirPath)
      if (file.parentFile.exists()) {
        file.mkdir()
        return file.absolutePath
      } else {
        createDir(file.parentFile.absolutePath)
        file.mkdir()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return dirPath
  }

  /**
   * Uses the same parent-first pattern as createDir, but returns the absolute path only when the
   * parent already existed, and an empty string otherwise or on any exception.
   */
  fun createFile(file: File): String {
    try {
      if (file.parentFile.exists()) {
        file.createNewFile()
        return file.absolutePath
      } else {
        createDir(file.parentFile.absolutePath)
        file.createNewFile()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return ""
  }

  fun writeFile(filePathAndName: String, fileContent: String) {
    try {
      // FileOutputStream truncates an existing file, and use closes the writer together with this
      // stream after the write.
      val outstream = FileOutputStream(filePathAndName)
      val out = OutputStreamWriter(outstream)
      out.use { it.write(fileContent) }
    } catch (e: IOException) {
      e.printStackTrace()
    }

  }

  /**
   * 复制文件
   *
   * @param src  源文件
   * @param desc 目标文件
   */
  fun fileChannelCopy(src: File, desc: File) {
    var fi: FileInputStream? = null
    var fo: FileOutputStream? = null
    try {
      fi = FileInputStream(src)
      fo = FileOutputStream(desc)
      val `in` = fi.channel//得到对应的文件通道
      val out = fo.channel//得到对应的文件通道
      `in`.transferTo(0, `in`.size(), out)//连接两个通道，并且从in通道读取，然后写入out通道
    } catch (e: IOException) {
      e.printStackTrace()
    } finally {
      try {
        // The null checks cover a constructor that throws before both streams are open; the output
        // is closed before the input.
        fo?.close()
        fi?.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }

    }

  }

  fun openAssetFile(context: Context, fileName: String): InputStream? {
    val mAssetManager = context.assets//得到AssetManager
    try {
      return mAssetManager.open(fileName)//根据路径得到inputstream
    } catch (e: IOException) {
      e.printStackTrace()
      return null
    }

  }

  //质量压缩法
  fun compressBitmap(srcPath: String, maxKb: Int, savePath: String?): Boolean {
    Log.i("compressBitmap", "图片处理开始..")
    // The method returns false only when decoding fails, and returns true once a bitmap exists,
    // even if the save below throws.
    val bitmap = compressByResolution(srcPath) ?: run {
      Log.i("compressBitmap", "bitmap 为空")
      return false
    }
    val baos = ByteArrayOutputStream()
    var options = 100
    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)//压缩bitmap到baos
    Log.i("compressBitmap", "图片分辨率压缩后：" + baos.toByteArray().size / 1024 + "KB")

    // Example: a 12000 KB first encode drops quality by 6 to 94, and once the output is at or
    // under 5000 KB each pass drops it by 1. The loop also stops at quality 0, even if the limit
    // is still exceeded.
    while (baos.toByteArray().size > maxKb*1024 && options > 0) {
      val subtractIndex = setSubstractSize(baos.toByteArray().size / 1024)
      baos.reset()//重置baos
      // Clamping keeps the quality inside the 0..100 range that compress accepts.
      options = (options - subtractIndex).coerceAtLeast(0)//按图片大小递减质量
      bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)//压缩bitmap到baos
      Log.i("compressBitmap", "图片压缩后：" + baos.toByteArray().size / 1024 + "KB")
    }

    Log.i("compressBitmap", "图片处理完成!" + baos.toByteArray().size / 1024 + "KB")
    try {
      val fos = FileOutputStream(File(savePath))
      fos.use {
        it.write(baos.toByteArray())
        it.flush()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    bitmap.recycle()
    return true
  }

  //按原图解码
  fun compressByResolution(imgPath: String): Bitmap? {

    val newOpts = BitmapFactory.Options()
    return BitmapFactory.decodeFile(imgPath, newOpts)
  }

  /**
   * The thresholds are strict: exactly 7500 KB steps by 2 and exactly 5000 KB steps by 1.
   */
  private fun setSubstractSize(imageKB: Int): Int {
    return when {
      imageKB > 10000 -> 6
      imageKB > 7500 -> 4
      imageKB > 5000 -> 2
      else -> 1
    }
  }

}
