/*
 * Runs a Camera2 photo screen that feeds a picture search: once camera permission is granted and
 * the TextureView has a surface, it opens the selected lens on a background HandlerThread and
 * builds one session that previews into the TextureView and captures JPEGs through an ImageReader.
 * A tap stops the repeating preview and issues one still capture. The ImageReader callback writes
 * the JPEG to CameraConfig.saveDir, asks the media scanner to index it, lays a blurred rotated
 * copy over the content and opens SearchPictureByPictureResultActivity with the path. A one-permit
 * Semaphore makes closeCamera wait for any open still in flight; onResume starts the thread and
 * opens the camera, onPause closes it, and onDestroy stops the thread. Album picks reach the same
 * search screen through onActivityResult, and BlurryEvent messages over EventBus fade the shade
 * and the blurred view.
 */
package com.elnedex.elnedex.mvp.photo.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.elnedex.album.photo.PhotoPicker
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.photo.config.CameraConfig
import com.elnedex.elnedex.mvp.photo.impl.CameraContract
import com.elnedex.elnedex.mvp.photo.presenter.CameraPresenter
import com.elnedex.elnedex.mvp.picture.model.BlurryEvent
import com.elnedex.elnedex.utils.AnimationUtil
import com.elnedex.elnedex.utils.ClickUtil
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.utils.MyBlurry
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager

import io.reactivex.disposables.Disposable

import java.io.FileOutputStream
import java.io.IOException
import java.util.Comparator
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_camera.*

import org.greenrobot.eventbus.Subscribe

class CameraActivity : BaseInjectActivity<CameraPresenter>(), CameraContract.View {

    /**
     * Installed by onResume only when the TextureView has no surface yet; the camera is opened
     * once the surface exists, because the preview session needs mTuvCamera.surfaceTexture.
     * Returning true from onSurfaceTextureDestroyed lets the view release the SurfaceTexture
     * itself.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            return true
        }

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
            openCamera()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_camera
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter?.attachView(this)

    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // On API 28 and above the window may draw into the display cutout on the short edges, so
        // the preview can reach the screen edge; below that only the transparent status bar
        // applies.
        if (Build.VERSION.SDK_INT >= 28) {
            val lp = window.attributes
            if (lp != null) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        }
    }


    /* 后台线程 */
    private var backgroundThread: HandlerThread? = null
    /**
     * Handler on backgroundThread; the camera state, session, capture and ImageReader callbacks
     * are posted to it, so captureResult runs off the UI thread.
     */
    private var backgroundHandler: Handler? = null
    /**
     * UI初始化
     */
    override fun initWidget() {
        super.initWidget()
        initView()
        // lacksPermission returns true when the permission is granted, so this returns early
        // without permission and initCamera runs only once the camera may be used.
        if (!lacksPermission(Manifest.permission.CAMERA)) {
            return
        }
        initCamera()
    }

    private fun initView() {
        mIvTakePhoto.setOnClickListener {
            if (!lacksPermission(Manifest.permission.CAMERA)) {
                return@setOnClickListener
            }
            // Disabled until the next onResume or a failed capture, so one tap yields one capture.
            mIvTakePhoto.isEnabled = false
            takePhoto()
        }
        mTvIconSwitch.setOnClickListener {
            if (!lacksPermission(Manifest.permission.CAMERA)) {
                return@setOnClickListener
            }
            changeCamera()
        }
        mTvAlbumClose.setOnClickListener {
            finish()
        }
        mTvAlbums.setOnClickListener {
            // Stays disabled until onResume re-enables it, so quick repeated taps open the picker
            // once.
            mTvAlbums.isEnabled = false
            if (mTuvCamera.isAvailable){
                // The current preview frame is kept in mBitmap so the no-argument showBlurImage
                // can blur it when the picker returns.
                mBitmap = mTuvCamera.bitmap
            }
            TrackLogManager.writeTrackLog("searchwithimage_album")
            PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setGridColumnCount(3)
                .setPreviewEnabled(false)
                .start(this)
        }
        TrackLogManager.writeTrackLog("searchwithimage_start")
    }

    override fun onResume() {
        super.onResume()
        // The album button is re-enabled even without camera permission; the shutter is re-enabled
        // only with it.
        mTvAlbums.isEnabled = true
        if (!lacksPermission(Manifest.permission.CAMERA)) {
            return
        }
        mIvTakePhoto.isEnabled = true
        // The thread must exist before openCamera, which hands backgroundHandler to the camera
        // manager.
        startBackgroundThread()
        if (mTuvCamera.isAvailable) {
            openCamera()
        } else {
            mTuvCamera.surfaceTextureListener = surfaceTextureListener
        }

    }

    /**
     * 开启线程
     */
    private fun startBackgroundThread() {
        // The null check stops a resume after a pause from starting a second thread; the same
        // thread lives until onDestroy.
        if (backgroundThread == null) {
            backgroundThread = HandlerThread("CameraBackground").also { it.start() }
            backgroundHandler = Handler(backgroundThread?.looper)
        }
    }

    override fun onPause() {
        // The device is released on every pause, and onResume opens it again.
        closeCamera()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        //释放Listener
        orientationEventListener?.disable()
        //释放Surface
        previewSurface?.release()
        stopBackgroundThread()
    }

    //结束线程
    private fun stopBackgroundThread() {
        // quitSafely lets already queued messages run before the looper stops, and join waits for
        // that; if the wait is interrupted the fields keep their old values.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
        }

    }

    //相机管理器
    private var cameraManager: CameraManager? = null
    //所有相机列表
    private var cameraList: Array<String>? = null
    /**
     * Starts as the lens's SENSOR_ORIENTATION and is then overwritten by the orientation listener
     * with 0, 90, 180 or 270; takePhoto passes it to the presenter to derive JPEG_ORIENTATION.
     */
    private var sensorOrientation: Int = 0
    private var orientationEventListener: OrientationEventListener? = null
    // 初始化相机所需参数，这些参数是手机相机镜头信息是确定的。
    private fun initCamera() {

        cameraManager = applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        cameraList = cameraManager?.cameraIdList

        // The scan runs only while CameraConfig.init is false; afterwards the stored IDs and
        // characteristics are reused. Each front-facing lens overwrites the front fields, so the
        // last one listed wins, while the isBlank check keeps the first back lens. A lens without
        // LENS_FACING maps to -1 and matches neither branch.
        if (!CameraConfig.init) {
            cameraList?.let {
                for (id in it) {
                    val characteristics = cameraManager?.getCameraCharacteristics(id)
                    if (characteristics?.get(CameraCharacteristics.LENS_FACING)
                            ?: -1 == CameraCharacteristics.LENS_FACING_FRONT
                    ) {
                        CameraConfig.FRONT_CAMERA_ID = id
                        CameraConfig.FRONT_CAMERA_CHARACTERISTIC = characteristics
                    } else if (characteristics?.get(CameraCharacteristics.LENS_FACING)
                            ?: -1 == CameraCharacteristics.LENS_FACING_BACK && CameraConfig.BACK_CAMERA_ID.isBlank()
                    ) {
                        // 只拿第一个后置摄像头
                        CameraConfig.BACK_CAMERA_ID = id
                        CameraConfig.BACK_CAMERA_CHARACTERISTIC = characteristics
                    }
                }
            }
            CameraConfig.init = true
        }

        //获取相机sensorOrientation，这个值是引导我们把图片选择方向用的。
        sensorOrientation = CameraConfig.getCurrentCameraCameraCharacteristics()
            .get(CameraCharacteristics.SENSOR_ORIENTATION) as Int

        orientationEventListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // Buckets the device angle into quarters centred on each right angle: 100 gives
                // 90, 200 gives 180, and 320 or 20 give 0. ORIENTATION_UNKNOWN (-1) also falls to
                // 0.
                sensorOrientation = when (orientation) {
                    in 45..134 -> 90
                    in 135..224 -> 180
                    in 225..314 -> 270
                    else -> 0
                }
            }

        }
        orientationEventListener?.enable()
    }


    /*
          * 打开相机
          * */
    private fun openCamera() {
        // 打开摄像头
        try {
            // 获取相机开关锁，超时则放弃
            if (!cameraOpenCloseLock.tryAcquire(3000, TimeUnit.MILLISECONDS)) {
                // The permit taken here stays held until cameraStateCallback releases it in
                // onOpened or onDisconnected. A timeout or any other failure ends in the toast in
                // the outer catch.
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            try {
                val manager = cameraManager
                if (manager == null) {
                    // Every path that does not reach manager.openCamera must return the permit, or
                    // the next closeCamera would block forever in acquire.
                    cameraOpenCloseLock.release()
                    return
                }
                // CameraConfig.last_camera_id picks the lens; changeCamera toggles it between the
                // front and back IDs.
                manager.openCamera(CameraConfig.last_camera_id, cameraStateCallback, backgroundHandler)
            } catch (e: Exception) {
                cameraOpenCloseLock.release()
                throw e
            }
        } catch (e: Exception) {
            ToastUtils.showToast(getString(R.string.open_camera_error))
        }

    }

    /* 申请开放一个资源Semaphore*/
    private val cameraOpenCloseLock = Semaphore(1)
    /*
    相机状态变化回调接口
     */
    private val cameraStateCallback = object : CameraDevice.StateCallback() {
        // Returns the permit taken in openCamera, stores the device and immediately builds the
        // preview session.
        override fun onOpened(camera: CameraDevice) {
            // 相机已经打开，释放Camera资源锁。
            cameraOpenCloseLock.release()
            cameraDevice = camera
            openCameraPreviewSession()
        }

        override fun onDisconnected(camera: CameraDevice) {
            // 相机连接断开，若尚未打开则释放Camera资源锁，并关闭Camera。
            if (cameraDevice !== camera) {
                cameraOpenCloseLock.release()
            }
            camera.close()
            cameraDevice = null
        }

        // Closes the device through onDisconnected, which also settles the permit, then leaves the
        // screen.
        override fun onError(camera: CameraDevice, i: Int) {
            onDisconnected(camera)
            ToastUtils.showToast(getString(R.string.open_camera_error))
            finish()
        }
    }

    private var cameraDevice: CameraDevice? = null
    private var previewSession: CameraCaptureSession? = null

    /* 预览尺寸与图片尺寸*/

    private var previewBuilder: CaptureRequest.Builder? = null
    private var previewSize: Size? = null
    private var previewRequest: CaptureRequest? = null

    private var previewImageReader: ImageReader? = null
    private var previewImageReaderSurface: Surface? = null
    private var previewSurface: Surface? = null
    /**
     * Fallback preview size used by initPreview when the presenter returns no size.
     */
    private val MAX_PREVIEW_WIDTH by lazy { 1920 }
    private val MAX_PREVIEW_HEIGHT by lazy { 1080 }

    private fun closeCamera() {
        try {
            // acquire blocks until a pending open has reported back, so the session, device and
            // ImageReader are closed only after it settles. The permit is returned in finally.
            cameraOpenCloseLock.acquire()
            previewSession?.close()
            cameraDevice?.close()
            cameraDevice = null
            previewImageReader?.close()
        } catch (e: InterruptedException) {
        } finally {
            cameraOpenCloseLock.release()
        }
    }


    /**
     * previewSize is computed only while it is null, so one activity instance keeps the first size
     * even after a lens switch. The view's height is passed before its width.
     */
    private fun initPreview() {
        //对ImageReader做初始化
        if (previewSize == null) {
            previewSize = mPresenter?.getMaxOptimalSize(
                CameraConfig.getCurrentCameraCameraCharacteristics(),
                SurfaceTexture::class.java,
                mTuvCamera.height,
                mTuvCamera.width
            )
            previewSize = previewSize
                ?: Size(MAX_PREVIEW_WIDTH, MAX_PREVIEW_HEIGHT)
        }

        CameraConfig.getCurrentCameraCameraCharacteristics()
            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)?.let {
                // A new single-image JPEG ImageReader is made for each session, only when the lens
                // supports JPEG output; otherwise previewImageReaderSurface keeps its earlier
                // value. closeCamera closes the reader.
                if (it.isOutputSupportedFor(ImageFormat.JPEG)) {
                    // 处理预览
                    previewImageReader = ImageReader.newInstance(
                        previewSize?.width ?: 0,
                        previewSize?.height
                            ?: 0,
                        ImageFormat.JPEG, 1
                    )
                    previewImageReader?.setOnImageAvailableListener(
                        OnJpegImageAvailableListener(),
                        backgroundHandler
                    )
                    previewImageReaderSurface = previewImageReader?.surface
                }

            }

    }


    /*
      * 切换相机
      */
    private fun changeCamera() {
        // When ClickUtil.isFastClick() reports true the switch is skipped. If last_camera_id
        // matches neither stored ID it is left unchanged and the same lens reopens.
        if (ClickUtil.isFastClick()) {
            return
        }
        closeCamera()
        // 前置与后置相互切换
        if (CameraConfig.last_camera_id == CameraConfig.FRONT_CAMERA_ID) {
            TrackLogManager.writeUserTrackLog("searchwithimage_start", targetTag = "后置", code = ApiConstants.PICTURE_SEARCH_CAMERA_CHANGE_EVENT_CODE)
            CameraConfig.last_camera_id = CameraConfig.BACK_CAMERA_ID
        } else if (CameraConfig.last_camera_id == CameraConfig.BACK_CAMERA_ID) {
            TrackLogManager.writeUserTrackLog("searchwithimage_start", targetTag = "前置", code = ApiConstants.PICTURE_SEARCH_CAMERA_CHANGE_EVENT_CODE)
            CameraConfig.last_camera_id = CameraConfig.FRONT_CAMERA_ID
        }
        openCamera()
    }

    /*
    创建预览界面
     */
    private fun openCameraPreviewSession() {
        // Runs first so the ImageReader surface exists before the surface list is built.
        initPreview()
        try {
            // Only the TextureView surface is a target of this repeating request, so preview
            // frames do not reach the ImageReader; the reader surface joins the session so
            // takePhoto's still request can target it.
            previewBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            //将需要显示的surface放进去。一个是imageReader所生成的，一个是texture生成所生成的。
            val surfaces = ArrayList<Surface>()
            previewImageReaderSurface?.let {
                surfaces.add(
                    it
                )
            }
            val texture = mTuvCamera.surfaceTexture
            texture.setDefaultBufferSize(previewSize?.width ?: 0, previewSize?.height ?: 0)
            // The Surface from the previous session is released before the texture is wrapped
            // again; onDestroy releases the last one.
            previewSurface?.release()
            previewSurface = Surface(texture)

            previewSurface?.let {
                surfaces.add(it)
                previewBuilder?.addTarget(it)
            }
            previewBuilder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
            cameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    // The session can finish configuring after closeCamera has cleared
                    // cameraDevice; returning then avoids a repeating request on a closed device.
                    if (null == cameraDevice)
                        return
                    try {
                        previewRequest = previewBuilder?.build()
                        previewSession = session
                        previewSession?.setRepeatingRequest(previewRequest, null, backgroundHandler)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onConfigureFailed(session: CameraCaptureSession) {}
            }, backgroundHandler)


        } catch (e: Exception) {
            e.printStackTrace()
            KhLog.e("相机崩溃")
        }

    }

    /* 解锁焦点*/
    fun unlockFocus() {
        if (ClickUtil.isFastClick()) {
            return
        }
        try {
            if (cameraDevice == null) {
                openCamera()
            } else {
                previewBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
                previewSession?.setRepeatingRequest(previewRequest, null, backgroundHandler)
            }
        } catch (e: Exception) {
        }

    }


    /**
     * Runs on backgroundHandler. The reader holds one image at most, so the image still held is
     * closed before the latest one is acquired.
     */
    private inner class OnJpegImageAvailableListener : ImageReader.OnImageAvailableListener {

        override fun onImageAvailable(reader: ImageReader) {
            captureImage?.let {
                it.close()
                captureImage = null
            }
            captureImage = reader.acquireLatestImage()
            captureResult()
        }
    }

    var captureImage: Image? = null
    /**
     * For JPEG the whole compressed file is in plane 0, so its bytes are copied out and saved as
     * img_<millis>.jpg. When BACK_CAMERA_ID is selected the bytes are written as they are; for any
     * other lens the image is mirrored with scale(-1, 1) and re-encoded at quality 80. On
     * IOException the shutter is re-enabled on the UI thread, and the image is closed in finally
     * so the reader can deliver the next one.
     */
    fun captureResult() {
        captureImage?.let {
            // 拿到数据Buffer，真正的实现在这里。

            val mPlane = it.planes[0]
            val mBuffer = mPlane.buffer
            val b = ByteArray(mBuffer.remaining())
            mBuffer.get(b)
            val now = System.currentTimeMillis()
            //照片要保存的路径
            val file = "${CameraConfig.saveDir}/img_$now.jpg"
            // True when last_camera_id equals BACK_CAMERA_ID; every other id takes the mirroring
            // branch.
            val isFrontCamera = CameraConfig.last_camera_id == CameraConfig.BACK_CAMERA_ID
            val bitmap = BitmapFactory.decodeByteArray(b, 0, b.size)
            var output: FileOutputStream? = null
            var newBitmap: Bitmap? = null
            try {
                //如果照片是反的，我们旋转成正的
                if (!isFrontCamera) {
                    val matrix = Matrix()
                    matrix.setScale(-1f, 1f)
                    newBitmap =
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    output = FileOutputStream(file)
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)
                } else {
                    output = FileOutputStream(file)
                    output.write(b, 0, b.size)
                }
                refreshAlbum(file)
                startSearchPicture(file)
            } catch (e: IOException) {
                e.printStackTrace()
                runOnUiThread { mIvTakePhoto.isEnabled = true }
            } finally {
                it.close()
                bitmap?.recycle()
                newBitmap?.recycle()
                try {
                    output?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs on the background thread: decodes the saved file again and rotates it 90 degrees so the
     * blur overlay is upright, then switches to the UI thread to show the overlay and open the
     * result screen.
     */
    private fun startSearchPicture(file: String) {
        val bitmap = BitmapFactory.decodeFile(file)
        val matrix = Matrix()
        //设置旋转角度
        matrix.setRotate(90f)
        val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        runOnUiThread {
            showBlurImage(newBitmap)
            startSearchActivity(file)
        }

    }

    private fun startSearchActivity(file: String) {
        // The "camera" tag is the sourcePage that onUpPageStatusChange filters BlurryEvent
        // messages on.
        startActivity(Intent(this, SearchPictureByPictureResultActivity::class.java).apply {
            putExtra("filePath", file)
            putExtra("blurry", "camera")
        })
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    private var mBitmap: Bitmap? = null
    /**
     * The blurred view is stored so onUpPageStatusChange can fade it later; the shade fades in
     * over 1000 ms starting from alpha 0.
     */
    private fun showBlurImage(newBitmap: Bitmap) {
        mBitmap = newBitmap
        mViewShade.visibility = View.VISIBLE
        AnimationUtil.setAlphaShowAnimation(mViewShade,1000,0f)
        val composer = MyBlurry.with(this)
        mBlurredView = composer.blurredView
        composer.radius(20)
                .sampling(2)
                .animate(300)
                .onto(mFlContent, newBitmap)
    }

    private fun refreshAlbum(file: String) {
        // Lets gallery apps find the saved JPEG; the scan completion callback does nothing.
        MediaScannerConnection.scanFile(mContext, arrayOf(file), null) { _, _ -> }
    }

    /*
    点击拍照
     */
    private fun takePhoto() {
        // No capture will deliver an image here, so the shutter is re-enabled at once.
        if (cameraDevice == null || !mTuvCamera.isAvailable) {
            mIvTakePhoto.isEnabled = true
            return
        }
        try {
            // The still request targets only the JPEG ImageReader, carries the orientation from
            // the presenter and starts an autofocus trigger in continuous-picture mode.
            var captureBuilder: CaptureRequest.Builder? = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            previewImageReaderSurface?.let { captureBuilder?.addTarget(it) }
            captureBuilder?.set(
                CaptureRequest.JPEG_ORIENTATION, mPresenter?.getJpegOrientation(CameraConfig.getCurrentCameraCameraCharacteristics(), sensorOrientation)
            )
            captureBuilder?.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
            captureBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
            val captureCallback = object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    result: TotalCaptureResult
                ) {
                    unlockFocus()
                }
            }
            previewSession?.stopRepeating()
            // The repeating preview is stopped before the single capture; with a null handler,
            // onCaptureCompleted runs on the calling thread's looper and restarts the preview
            // through unlockFocus.
            previewSession?.capture(captureBuilder?.build(), captureCallback, null)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            mIvTakePhoto.isEnabled = true
        }

    }

    /**
     * Orders sizes by pixel count in Long to avoid Int overflow: 1920x1080 (2073600) against
     * 1280x720 (921600) gives signum 1.
     */
    class CompareSizesByArea : Comparator<Size> {
        override fun compare(lhs: Size, rhs: Size): Int {
            return java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
        }
    }

    /**
     * The closing animation applies to every finish, including the close button and camera errors.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_pop_close)
    }

    @Subscribe
    fun onUpPageStatusChange(baseEventBean: BlurryEvent) {
        // Events from other source pages are ignored. Event 9 carries a Float alpha for the shade
        // and blurred view and, when a blurred view exists, recycles mBitmap; 16 fades both out
        // over 300 ms and 17 back in over 200 ms, each from its current alpha.
        if (baseEventBean.sourcePage == "camera") {
            when (baseEventBean.eventId) {
                9 -> {
                    val percentage = baseEventBean.eventObj as Float
                    mViewShade.alpha = percentage
                    mBlurredView?.let {
                        it.alpha = percentage
                        mBitmap?.apply {
                            recycle()
                        }
                    }
                }
                16 -> {
                    mBlurredView?.let {
                        AnimationUtil.setAlphaHideAnimation(it,300,it.alpha)
                    }

                    AnimationUtil.setAlphaHideAnimation(mViewShade,300,mViewShade.alpha)

                }
                17 -> {
                    mBlurredView?.let {
                        AnimationUtil.setAlphaShowAnimation(it,200,it.alpha)
                    }

                    AnimationUtil.setAlphaShowAnimation(mViewShade,200,mViewShade.alpha)
                }
            }
        }
    }
    /**
     * 相册选图返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an RESULT_OK reply with request code 233 is handled; any other result logs the
        // start track event again. An empty selection passes an empty path on.
        if (requestCode == 233 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val photos = data.getStringArrayListExtra("SELECTED_PHOTOS")
                val filePath = photos?.firstOrNull() ?: ""
                startSearchActivity(filePath)
                // Blurs the preview frame saved when the album button was tapped; if none was
                // saved, only the shade is shown.
                showBlurImage()
            }
        } else {
            TrackLogManager.writeTrackLog("searchwithimage_start")
        }
    }
    private var mBlurredView: View? = null
    private var mDisposable: Disposable? = null

    private fun showBlurImage() {
        mViewShade.visibility = View.VISIBLE
        AnimationUtil.setAlphaShowAnimation(mViewShade,1000,0f)
        if (mBitmap!=null){
            val composer = MyBlurry.with(this)
            mBlurredView = composer.blurredView
            composer.radius(20)
                    .sampling(2)
                    .animate(300)
                    .onto(mFlContent, mBitmap)
        }

    }
    /**
     * Returns true when the permission is granted, so callers proceed on true.
     */
    private fun lacksPermission(permission: String): Boolean {

        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }
}
