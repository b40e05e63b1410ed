/*
 * Lets the user view their profile and replace their avatar. Tapping the avatar opens a bottom
 * dialog whose action asks for storage permissions and then opens a single-photo picker. The
 * picked file goes to a 480×480 crop written to one fixed file, and the crop's result hands that
 * file to the presenter for upload. The avatar and name on screen are read from stored user info
 * in bindView, which runs again on restart so changes made on the nickname screen show up.
 */
package com.elnedex.elnedex.mvp.mine.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View

import androidx.core.content.FileProvider

import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.album.photo.PhotoPicker
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.mine.impl.EditProfileContract
import com.elnedex.elnedex.mvp.mine.presenter.EditProfilePresenter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.PhotoUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_edit_profile.*

import java.io.File

/**
 * 编辑个人资料页
 * **/
class EditProfileActivity : BaseInjectActivity<EditProfilePresenter>(),
    EditProfileContract.View {

    /**
     * Subscription to the permission request; kept so onDestroy can dispose it.
     */
    var mDisposable: Disposable? = null
    /**
     * Built on the first avatar tap and reused by later taps, so the same dialog and callback stay
     * alive for the activity's life.
     */
    var mCommonBottomDialog: CommonBottomDialog? = null

    /**
     * One fixed file in the app's external files, overwritten by each crop.
     */
    private val mFileCropUri: File by lazy { File(getExternalFilesDir(null) ?: filesDir, "crop_photo.jpg") }

    /**
     * Set when the crop is started and checked when its result arrives, linking the two
     * onActivityResult branches.
     */
    private var mCropImageUri: Uri? = null

    override fun getLayoutId() = R.layout.activity_edit_profile


    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }


    override fun initPresenter() {
        mPresenter.attachView(this)
    }


    override fun initWidget() {
        super.initWidget()
        mTvTitle.visibility = View.VISIBLE
        mTvTitle.text = getText(R.string.edit_user_profile)

        mPresenter.getUserInfo()
        bindView()
        mViewAvatar.setOnClickListener {
            if (mCommonBottomDialog == null) {
                mCommonBottomDialog =
                    CommonBottomDialog(this, R.layout.dialog_update_avatar) {
                        mCommonBottomDialog?.dismiss()

                        val rxPermissions = RxPermissions(this)

                        // requestEachCombined emits one result for both permissions: granted only
                        // if both are granted, rationale if any was denied without "don't ask
                        // again", otherwise a permanent denial.
                        mDisposable = rxPermissions
                            .requestEachCombined(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ).subscribe { permission ->
                                when {
                                    permission.granted -> {
                                        PhotoPicker.builder()
                                            .setPhotoCount(1)
                                            .setShowCamera(false)
                                            .setGridColumnCount(3)
                                            .setPreviewEnabled(false)
                                            .start(this)
                                    }

                                    permission.shouldShowRequestPermissionRationale -> ToastUtils.showToast(
                                        "请先授权所需权限"
                                    )
                                    else -> ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                                }
                            }
                    }
            }
            mCommonBottomDialog?.show()
        }

        mViewName.setOnClickListener {
            startActivity(Intent(this@EditProfileActivity, EditNickNameActivity::class.java))
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picker or crop results stop here, so no crop or upload starts.
        if (resultCode != RESULT_OK) {
            return
        }

        when (requestCode) {
            // The picker's result arrives under this code, with the chosen paths in the
            // SELECTED_PHOTOS extra; only the first path is used.
            233 -> {
                val photos = data?.getStringArrayListExtra("SELECTED_PHOTOS")
                val photoUrl = photos?.firstOrNull() ?: ""
                mCropImageUri = Uri.fromFile(mFileCropUri)
                var parseUri = Uri.parse(photoUrl)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    parseUri = FileProvider.getUriForFile(
                        this@EditProfileActivity, "com.elnedex.elnedex.provider", File(parseUri.path!!)
                    )
                }
                // Crops to 480×480 into mCropImageUri; the crop result comes back under 162, which
                // the next branch handles.
                PhotoUtils.cropImageUri(this, parseUri, mCropImageUri, 480, 480, 162)
            }

            162 -> {
                if (mCropImageUri == null) return

                uploadImage()
            }
        }
    }

    private fun uploadImage() {
        // The Uri was built with Uri.fromFile, so its path is the local file path of the crop
        // output.
        val image = File(mCropImageUri?.path!!)
        // Uploads nothing if the crop produced no file.
        if (!image.exists()) {
            return
        }
        mPresenter.uploadAvatar(image)
    }

    override fun bindView() {
        // Delegated properties reading the stored avatar and name, defaulting to empty strings.
        var avatar: String by SpUserInfoUtils("avatar", "")
        var name: String by SpUserInfoUtils("name", "")
        val formatPictureUrlFromDp = AppUtils.formatPictureUrlFromDp(avatar, 60)
        GlideUtil.loadUserCircle(formatPictureUrlFromDp, mIvAvatar)
        mTvName.text = name
    }


    /**
     * Runs again on return from another screen, such as EditNickNameActivity, so the stored name
     * and avatar are shown fresh.
     */
    override fun onRestart() {
        super.onRestart()
        bindView()
    }


    /**
     * Dismisses the dialog and disposes the permission subscription so neither outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCommonBottomDialog?.dismiss()
        mDisposable?.dispose()
    }


}
