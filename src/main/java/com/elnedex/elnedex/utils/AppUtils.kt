/*
 * Holds app-wide Android helpers in one singleton: resource and display lookups, main-thread
 * posting, device and package info, image-resize URLs, gallery saving, keyboard and vibration
 * control, and click throttling. init must run first, because it stores the context that nearly
 * every getter reads with a non-null assertion, and it records the current thread as the UI
 * thread. Main-thread work goes through one shared Handler, so runOnUI, runOnUIDelayed and
 * removeRunnable all act on the same queue. The two throttle checks each keep their own
 * last-accepted timestamp in the object.
 */
package com.elnedex.elnedex.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.constants.Constants
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object AppUtils {


    /**
     * Set only by init; reading any derived getter before that throws a NullPointerException.
     */
    var appContext: Context? = null
        private set
    /**
     * Last accepted time for isFast; lastClickTime does the same for isFastClick, so the two
     * windows never affect each other.
     */
    private var lastTime: Long = 0
    private var lastClickTime: Long = 0
    /**
     * Bound to the main looper, so posted runnables run on the main thread whichever thread posts
     * them.
     */
    private val sHandler = Handler(Looper.getMainLooper())
    /**
     * The thread that called init; stays null until then, so isUIThread is false before init.
     */
    private var mUiThread: Thread? = null
    val assets: AssetManager
        get() = appContext!!.assets
    val resource: Resources
        get() = appContext!!.resources

    // The call forms some callers use for resource, appContext and the screen size.
    @JvmName("requireResource")
    fun getResource(): Resources = resource

    /**
     * JvmName gives these functions their own JVM names, since the properties above already
     * produce getResource and getAppContext getters that would otherwise clash.
     */
    @JvmName("requireAppContext")
    fun getAppContext(): Context = appContext!!

    val screenWidth: Int
        /**
         * The getter is renamed so it does not clash with the getScreenWidth function it calls;
         * the same applies to screenHeight.
         */
        @JvmName("screenWidth") get() = getScreenWidth()

    val screenHeight: Int
        @JvmName("screenHeight") get() = getScreenHeight()

    val isUIThread: Boolean
        get() = Thread.currentThread() === mUiThread

    /**
     * Reads the default display's metrics into a new DisplayMetrics on each call, so the value
     * follows the display's current reported size.
     */
    fun getScreenWidth(): Int {
        val wm = appContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    fun getScreenHeight(): Int {
        val wm = appContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }


    /**
     * Converts with the current display density and truncates toward zero; for example, 10 dp at
     * density 2.75 gives 27.5, returned as 27.
     */
    fun dp2px(value: Float): Int {
        val im = appContext!!.resources

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, im.displayMetrics).toInt()
    }

    fun dp2px(value: Int): Int = dp2px(value.toFloat())

    val screenScale: Float?
        get() {
            val res = appContext!!.resources
            val metrics = res.displayMetrics
            return metrics.density
        }

    val screenScaleDensity: Float?
        get() {
            val res = appContext!!.resources
            val metrics = res.displayMetrics
            return metrics.scaledDensity
        }

    val displayMetrics: DisplayMetrics
        get() {
            val res = appContext!!.resources
            return res.displayMetrics
        }

    /**
     * Must be called on the main thread for isUIThread to mean what its name says, since the
     * calling thread is what gets stored.
     */
    fun init(context: Context) {
        appContext = context
        mUiThread = Thread.currentThread()
    }

    fun getDimension(id: Int): Float {
        return resource.getDimension(id)
    }

    fun getDrawable(resId: Int): Drawable {
        return appContext!!.resources.getDrawable(resId)
    }

    fun getColor(resId: Int): Int {
        return appContext!!.resources.getColor(resId)
    }

    fun getString(resId: Int): String {
        return appContext!!.resources.getString(resId)
    }

    fun getStringArray(resId: Int): Array<String> {
        return appContext!!.resources.getStringArray(resId)
    }

    fun runOnUI(r: Runnable) {
        sHandler.post(r)
    }

    fun runOnUIDelayed(r: Runnable, delayMills: Long) {
        sHandler.postDelayed(r, delayMills)
    }

    /**
     * A null argument clears every pending callback and message on the shared handler, not just
     * one runnable.
     */
    fun removeRunnable(r: Runnable?) {
        if (r == null) {
            sHandler.removeCallbacksAndMessages(null)
        } else {
            sHandler.removeCallbacks(r)
        }
    }

    /**
     * 获取设备 android_id，取不到时返回空串
     */
    val androidID: String
        get() {
            // A null or empty result from Settings is turned into "", so callers never get null.
            var android_id = Settings.Secure.getString(appContext!!.contentResolver,
                    Settings.Secure.ANDROID_ID)
            if (TextUtils.isEmpty(android_id)) {
                android_id = ""
            }


            return android_id

        }




    val deviceBrand: String
        get() = Build.BRAND

    // 手机型号
    val deviceType: String
        get() = Build.MODEL

    /**
     * The retriever is released in finally, so it is freed whether or not reading the frame
     * succeeds.
     */
    fun getVideoThumb(path: String): Bitmap {
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(path)
            return media.frameAtTime!!
        } finally {
            media.release()
        }
    }


    val screenDpi: String
        get() {
            val dm: DisplayMetrics
            val wm = appContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            dm = DisplayMetrics()
            wm.defaultDisplay.getMetrics(dm)
            // 160 is the baseline density in dpi, so density 2.75 yields 440.
            val dpi = 160 * dm.density
            return dpi.toInt().toString()
        }

    fun getVerCode(context: Context): Int {
        var verCode = -1
        try {
            val packName = context.packageName
            verCode = context.packageManager.getPackageInfo(packName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return verCode
    }

    /**
     * Reports the VM heap limit in kilobytes, while getDeviceUsableMemory reports available system
     * memory in megabytes.
     */
    val maxMemory: Long
        get() = Runtime.getRuntime().maxMemory() / 1024

    fun getVerName(context: Context): String {
        var verName: String = ""
        try {
            val packName = context.packageName
            verName = context.packageManager
                    .getPackageInfo(packName, 0).versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return verName
    }

    fun getDeviceUsableMemory(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        return (mi.availMem / (1024 * 1024)).toInt()
    }


    val mobileModel: String
        get() {
            val str = Build.MODEL
            // Trims every leading and trailing character at or below a space, which covers
            // whitespace and control characters.
            return str?.trim { it <= ' ' } ?: ""
        }

    val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    /**
     * Blank or null URLs give "". The dp size is turned into pixels first: at density 3, size 100
     * becomes 300, so a URL without the processing query ends in
     * "?x-oss-process=image/resize,m_mfit,w_300". If the query is already present, the resize step
     * is added as another path segment.
     */
    fun formatPictureUrlFromDp(url: String?, size: Int): String {
        if (url == null || url.isBlank()) {
            return ""
        }
        val realSize = dp2px(size.toFloat())
        return if (url.contains("?x-oss-process=image")) {
            "$url/resize,m_mfit,w_$realSize"
        } else {
            url + "?x-oss-process=image/resize,m_mfit,w_" + realSize
        }
    }

    /**
     * Returns the first entry, in list order, that is strictly larger than realSize, so an exact
     * match moves on to the next entry. If none is larger, the last entry is used.
     */
    private fun getCDNSize(realSize: Int): Int { //根据计算出的图片尺寸，算出需要请求的CDN尺寸
        for (size in Constants.SIZE_LIST) {
            if (size > realSize) {
                return size
            }
        }
        return Constants.SIZE_LIST.last()
    }

    /** 对阿里 cdn 的图片进行裁剪压缩
     * @param url 传入的原始图片url
     * @param size 直接输入想要的像素
     */
    fun formatPictureUrlFromPx(url: String?, size: Int): String {
        if (url == null || url.isBlank()) {
            return ""
        }
        return if (url.contains("?x-oss-process=image")) {
            "$url/resize,m_mfit,w_$size"
        } else {
            url + "?x-oss-process=image/resize,m_mfit,w_" + size
        }
    }


    /**
     * Entries with null or blank values are dropped before comparing, so {"a": ""} counts as equal
     * to an empty map, while differing non-blank values still make the maps unequal.
     */
    fun strMapIsEquals(oldMap: HashMap<String, String?>, newMap: HashMap<String, String?>): Boolean {
        val filterOldMap = oldMap.filter { !(it.value.isNullOrBlank()) }.toMap()
        val filterNewMap = newMap.filter { !(it.value.isNullOrBlank()) }.toMap()
        return filterOldMap.equals(filterNewMap)
    }

    /**
     * Writes a full-quality JPEG under DCIM in external storage, then registers it in MediaStore
     * by path. It returns false if the folder can't be made, the write throws IOException, or the
     * insert returns null.
     */
    fun saveToGallery(source: Bitmap): Boolean {
        val filename = "picture_" + System.currentTimeMillis() + ".jpg"
        val dateTaken = System.currentTimeMillis()
        val dir = Environment.getExternalStorageDirectory()
        val path = dir.getAbsolutePath() + "/DCIM/知潮范"
        val folder = File(path)
        if (!folder.exists() && !folder.mkdirs()) {
            return false
        }
        val filePath = folder.getAbsolutePath() + "/" + filename
        try {
            FileOutputStream(filePath).use { out ->
                source.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        val mImageLength = File(filePath).length()
        val values = ContentValues(8)
        values.put(MediaStore.Images.ImageColumns.TITLE, filename)
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename)
        // MediaStore stores DATE_ADDED in seconds, so the millisecond time is divided by 1000.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken / 1000)
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "ZC")
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0)
        values.put(MediaStore.Images.ImageColumns.DATA, filePath)
        values.put(MediaStore.Images.ImageColumns.SIZE, mImageLength)
        val cr = App.instance.contentResolver
        val insert = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return true
    }

    fun saveVideoToGallery(source: File): Boolean {

        val filename = "video_" + System.currentTimeMillis() + ".mp4"
        val dateTaken = System.currentTimeMillis()
        val dir = Environment.getExternalStorageDirectory()
        val path = dir.absolutePath + "/DCIM/知潮范"
        val folder = File(path)
        if (!folder.exists() && !folder.mkdirs()) {
            return false
        }
        val filePath = folder.absolutePath + "/" + filename

        // The source file is moved rather than copied, so on success it no longer exists at its
        // old path; renameTo returns false, for example across file systems.
        val flag = source.renameTo(File(filePath))
        if (!flag) {
            return false
        }

        val mImageLength = File(filePath).length()
        val values = ContentValues(8)
        values.put(MediaStore.Video.VideoColumns.TITLE, filename)
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, filename)
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, dateTaken / 1000)
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.VideoColumns.DATA, filePath)
        values.put(MediaStore.Video.Media.SIZE, mImageLength)
        val cr = App.instance.contentResolver
        val insert = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return true
    }

    // 隐藏键盘
    fun hideInputMethod(ctx: Context, v: View) {
        val imm = ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * The request runs 100 ms later on the window's decor view; the field is focused first, then
     * soft input is asked for it.
     */
    fun openKeybord(mEditText: EditText, mContext: Activity) {
        val window = mContext.window
        window.decorView.postDelayed({
            val imm = mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm != null) {
                mEditText.requestFocus()
                imm.showSoftInput(mEditText, 0)
            }
        }, 100)
    }

    fun setPvLayParams(mPicture: ImageView, pPath: String, pwidth: Int, pheight: Int, sWidth: Int) {
        if (TextUtils.isEmpty(pPath)) {
            return
        }
        // calcPhotoHeight turns a zero result into the width, so this fallback to 1.5 × width is
        // reached only for negative heights or a zero width.
        var mHeight = calcPhotoHeight(pwidth, pheight, sWidth)
        if (mHeight <= 0) {
            mHeight = (sWidth * 1.5).toInt()
        }
        val mlp = mPicture.layoutParams
        mlp.width = sWidth
        mlp.height = mHeight
        mPicture.layoutParams = mlp
        // The view is sized before loading, so the image appears in a box with the photo's aspect
        // ratio.
        GlideUtil.loadImage(pPath, mPicture, sWidth, placeholder = R.color.gray_f3)
    }

    fun setPvLayParamsWithColor(mPicture: ImageView, pPath: String, pwidth: Int, pheight: Int, sWidth: Int, color: Int) {
        if (TextUtils.isEmpty(pPath)) {
            return
        }
        var mHeight = calcPhotoHeight(pwidth, pheight, sWidth)
        if (mHeight <= 0) {
            mHeight = (sWidth * 1.5).toInt()
        }
        val mlp = mPicture.layoutParams
        mlp.width = sWidth
        mlp.height = mHeight
        mPicture.layoutParams = mlp
        // Same as setPvLayParams except the caller chooses the placeholder.
        GlideUtil.loadImage(pPath, mPicture, sWidth, placeholder = color)
    }

    fun getField(objectVar: Any, fieldName: String): Any? {
        // getDeclaredField searches only the runtime class itself, not superclasses, and setting
        // isAccessible lets private fields be read.
        val field = objectVar.javaClass.getDeclaredField(fieldName)
        if (field != null) {
            field.isAccessible = true
            return field.get(objectVar)
        }
        return null
    }

    fun calcPhotoHeight(pwidth: Int, pheight: Int, width: Int): Int {
        var sWidth = width
        // Scales the photo's height by target width over photo width: a 1080×1920 photo at width
        // 360 gives factor 0.333 and height 640.
        val factor = sWidth * 1f / pwidth
        var sHeight = (pheight * factor).toInt()
        if (sHeight == 0) { // 出现宽度为 0 的bug
            sHeight = sWidth
        }
        return sHeight
    }

    //总数量大，使用长整型
    fun formatTotalNumber(value: Long?): String {
        var text = "0"
        if (value == null) {
            return text
        }
        // 250_000_000 becomes "2.5亿" and 123_456 becomes "12.3万", one decimal via %.1f; values
        // under 10000 are printed whole.
        if (value >= 100_000_000) {
            val fNum = value / 100_000_000f
            text = String.format("%.1f", fNum) + "亿"
        } else if (value >= 10000) {
            val fNum = value / 10000f
            text = String.format("%.1f", fNum) + "万"
        } else {
            text = value.toString()
        }

        return text
    }

    //总数量不大，使用整型
    fun formatTotalNumber(value: Int?): String {
        var text = "0"
        if (value == null) {
            return text
        }
        // 10000 is the first value shown in 万, as "1.0万".
        if (value >= 10000) {
            val fNum = value / 10000f
            text = String.format("%.1f", fNum) + "万"
        } else {
            text = value.toString()
        }

        return text
    }


    /**
     * 获取控件缓存
     * @param view 控件
     * @return 控件缓存
     */
    fun getViewCache(view: View?): Bitmap? {
        if (view == null) return null

        // The view must already be laid out with nonzero width and height, since createBitmap
        // rejects a zero size; drawing onto the canvas copies the view's current look.
        var bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        return bitmap
    }

    fun startVibrate() {
        if (Build.VERSION.SDK_INT >= 26) {
            // A 10 ms pulse at amplitude 50 on the 1–255 scale; the pre-26 branch uses the same
            // length at the device's default strength.
            val vibrationEffect = VibrationEffect.createOneShot(10, 50)
            val vibrator = appContext?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(vibrationEffect)
        } else {
            //适用于Android 8.0以下版本
            var vibrator = appContext?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(10)
        }
    }


    /**
     * Writes the logo into the folder, creating the folder first; returns null only when the folder
     * can't be made.
     */
    fun drawableToFile(drawableId: Int): String? {
        val pic = BitmapFactory.decodeResource(appContext?.resources, drawableId)
        val dir = Environment.getExternalStorageDirectory()
        val path = dir.absolutePath + "/elnedex"
        val folder = File(path)
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return null
            }
        }
        // The same file name is used on every call, so each call overwrites the earlier logo.
        val filePath = "${folder.absolutePath}/logo.jpg"
        try {
            FileOutputStream(filePath).use { out ->
                pic.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: IOException) {
            // A write failure is only logged, and the path is still returned.
            e.printStackTrace()
        }

        return filePath

    }

    fun isFast(): Boolean {
        val currentTime = System.currentTimeMillis()
        // A call within 200 ms of the last accepted one returns true without moving the timestamp.
        // With calls every 150 ms from t=0, t=0 gives false, t=150 true, and t=300 false.
        return if (currentTime - lastTime < 200) {
            true
        } else {
            lastTime = currentTime
            false
        }
    }

    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        // Uses a 600 ms window and its own timestamp, logging the gap for each rejected click.
        if (time - lastClickTime < 600) {//小于600毫秒内，判定为无效的快速点击
            Log.d("isFastClick", (time - lastClickTime).toString())
            return true
        }
        lastClickTime = time
        return false
    }
}
