/*
 * Changes the avatar as a chain of results. A tap asks for storage permission, and a granted
 * request opens PhotoPicker for one photo. Its result (233) starts a crop into mFileCropUri, and
 * the crop's result (162) uploads that file through the presenter, which answers with
 * updateUserInfo or onFinish. The literals 233 and "SELECTED_PHOTOS" must stay equal to
 * PhotoPicker.REQUEST_CODE and KEY_SELECTED_PHOTOS.
 */
package com.elnedex.elnedex.mvp.mine.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.album.photo.PhotoPicker
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.mine.impl.EditAvatarContract
import com.elnedex.elnedex.mvp.mine.presenter.EditAvatarPresenter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.PhotoUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_edit_avatar.*
import java.io.File

/**
 * 头像大图页：展示当前头像（"url" 为我的页传来的头像地址），可从相册选图、裁剪后上传为新头像
 */
class EditAvatarActivity : BaseInjectActivity<EditAvatarPresenter>(), EditAvatarContract.View {

    /**
     * The permission request, disposed in onDestroy so that no answer reaches a destroyed
     * activity.
     */
    private var mDisposable: Disposable? = null

    /** 裁剪结果写入的固定文件，每次裁剪覆盖 */
    private val mFileCropUri = File(Environment.getExternalStorageDirectory().path, "crop_photo.jpg")

    /**
     * Set when a crop starts and read when it returns; it is null until then.
     */
    private var mCropImageUri: Uri? = null

    override fun getLayoutId() = R.layout.activity_edit_avatar

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        super.initWidget()
        bindView()
        mTvChange.setOnClickListener {
            // requestEachCombined emits one result for both permissions: granted only if both are,
            // the rationale case if any can still be asked again, and the settings hint otherwise.
            mDisposable = RxPermissions(this)
                .requestEachCombined(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe { permission ->
                    when {
                        // setShowCamera and setPreviewEnabled are no-ops in PhotoPicker; the count
                        // of 1 is what limits the pick.
                        permission.granted -> PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(false)
                            .setGridColumnCount(3)
                            .setPreviewEnabled(false)
                            .start(this)
                        permission.shouldShowRequestPermissionRationale -> ToastUtils.showToast("请先授权所需权限")
                        else -> ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or crop changes nothing.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            // 选图后裁剪为 480x480，结果以 162 回到这里
            233 -> {
                val photoUrl = data?.getStringArrayListExtra("SELECTED_PHOTOS")?.firstOrNull() ?: ""
                mCropImageUri = Uri.fromFile(mFileCropUri)
                var parseUri = Uri.parse(photoUrl)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    parseUri = FileProvider.getUriForFile(this, "com.elnedex.elnedex.provider", File(parseUri.path!!))
                }
                PhotoUtils.cropImageUri(this, parseUri, mCropImageUri, 480, 480, 162)
            }
            162 -> {
                // Leaves onActivityResult if no crop was started in this instance.
                val image = File(mCropImageUri?.path ?: return)
                if (image.exists()) {
                    mPresenter.uploadAvatar(image)
                }
            }
        }
    }

    override fun bindView() {
        // Reads the stored "avatar" value, with "" as the default.
        val avatar by SpUserInfoUtils("avatar", "")
        val url = intent?.getStringExtra("url")
        // A non-blank url from the intent wins. Otherwise the stored avatar is formatted through
        // formatPictureUrlFromDp.
        GlideUtil.loadImage(if (url.isNullOrBlank()) AppUtils.formatPictureUrlFromDp(avatar, 50) else url, mIvAvatar)
    }

    /**
     * Shows the address that the presenter reports after the upload.
     */
    override fun updateUserInfo(avatar: String) {
        GlideUtil.loadImage(avatar, mIvAvatar)
    }

    override fun onFinish() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }
}
