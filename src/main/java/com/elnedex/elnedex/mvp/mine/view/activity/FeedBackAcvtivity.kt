/*
 * Collects user feedback as text of at most 500 characters plus up to four local images, then
 * hands both to the presenter for upload. The text watcher keeps a character counter and the
 * isEmpty flag in step with the field, and the commit button reads that flag before sending.
 * Images come from PhotoPicker after a combined storage and camera permission request. They return
 * through onActivityResult into mAdapter, which the commit, preview and removal handlers all
 * share. A successful upload closes the screen.
 */
package com.elnedex.elnedex.mvp.mine.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.album.photo.PhotoPicker
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.mine.impl.FeedBackContract
import com.elnedex.elnedex.mvp.mine.presenter.FeedBackPresent
import com.elnedex.elnedex.mvp.mine.view.adapter.ImgUploadAdapter
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_feedback.*
import java.util.ArrayList

class FeedBackAcvtivity : BaseInjectActivity<FeedBackPresent>(), FeedBackContract.View {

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
        mTvBack.setOnClickListener { finish() }
        // Runs after every edit and keeps the counter, commit colour and isEmpty in line with the
        // current text.
        mEtvFeedBack.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Pasting 520 characters cuts the text to 500 and puts the cursor at the end. The
                // setText call fires this watcher again with 500 characters, which also leaves the
                // counter at 500/500.
                if (s.toString().length > 500) {
                    mEtvFeedBack.setText(s.toString().substring(0, 500))
                    mEtvFeedBack.setSelection(500)
                    mTvLimit.text = "500/500"
                } else {
                    mTvLimit.text = "${s.toString().length}/500"
                }
                // isEmpty is the only guard the commit button checks, so it must flip here on
                // every change.
                if (s.toString().length > 0) {
                    mTvCommit.setTextColor(resources.getColor(R.color.app_color))
                    isEmpty = false
                } else {
                    mTvCommit.setTextColor(resources.getColor(R.color.gray_aa))
                    isEmpty = true
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            if (mEtvFeedBack.text.length >= 500) {
                ""
            } else {
                // With 490 characters present, a 20-character insert is trimmed to its first 10.
                if (mEtvFeedBack.text.length + source.length > 500) {
                    source.subSequence(0, 500 - mEtvFeedBack.text.length).toString()
                } else {
                    if (TextUtils.equals(source, " ")) {
                        ""
                    } else if (TextUtils.equals(source, "\n")) {
                        ""
                    } else if (TextUtils.equals(source, "  ")) {
                        ""
                    } else {
                        // Returning null accepts the insert unchanged.
                        null
                    }
                }
            }
        }
        // This array is replaced later by setEditTextInputSpace, which assigns a new filters array
        // to the same field.
        mEtvFeedBack.filters = arrayOf(filter)

        mTvCommit.setOnClickListener {
            if (!isEmpty) {
                // The presenter reads desc when it uploads, so it is set before the upload starts.
                mPresenter.desc = mEtvFeedBack.text.toString()
                showLoading()
                Log.d("startTime", "1")
                // Passes the adapter's current image list and 0 to the presenter. The result
                // arrives through onUpLoadSuc or onUpLoadError.
                mPresenter.uploadAvatar(mAdapter?.data!!, 0)
            }

        }

        mTvBack.setOnClickListener { finish() }

        setEditTextInputSpace(mEtvFeedBack)

        // Called with an item the user removes. Removing one always leaves fewer than four images,
        // so the add icon and its companion view are shown again.
        mAdapter = ImgUploadAdapter {
            mAdapter?.data?.remove(it)
            mAdapter?.notifyDataSetChanged()
            mIconAddImg.visibility = View.VISIBLE
            mView.visibility = View.VISIBLE
        }
        // Opens the preview at the tapped position, passing the adapter's paths as file URLs.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@FeedBackAcvtivity, PreviewPictureActivity::class.java)
            val urls = mAdapter?.data as ArrayList<String>?
            if (urls == null) throw NullPointerException()
            intent.putExtra("cacheSize", mAdapter?.data?.size)
            intent.putExtra("urls", urls)
            intent.putExtra("index", position)
            intent.putExtra("isFile", true)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_scale_open, R.anim.activity_pop_stay)
        }
        mRvList.adapter = mAdapter

        mRvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mIconAddImg.setOnClickListener {
            val permissions = RxPermissions(this)
            // requestEachCombined emits a single Permission for all three. It is granted only when
            // every permission is granted, and it carries the rationale flag when a denial can
            // still be asked again.
            mDisposable = permissions.requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(object : Consumer<Permission> {
                    override fun accept(permission: Permission) {
                        if (permission.granted) {
                            // Limits the picker to the remaining slots: with one image already
                            // attached, up to three more can be chosen.
                            PhotoPicker.builder()
                                    .setPhotoCount(4 - (mAdapter?.data?.size ?: 0))
                                    .setShowCamera(false)
                                    .setGridColumnCount(3)
                                    .setPreviewEnabled(false)
                                    .start(this@FeedBackAcvtivity)
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showToast("请先授权所需权限")
                        } else {
                            ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                        }
                    }
                })
        }

    }

    /**
     * Holds the permission subscription started from the add-image click.
     */
    private var mDisposable: Disposable? = null

    private var mAdapter: ImgUploadAdapter? = null

    /**
     * Handles only a successful result with request code 233 that carries data. A missing
     * SELECTED_PHOTOS list throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 233 && resultCode == Activity.RESULT_OK && data != null) {
            val photos = data.getStringArrayListExtra("SELECTED_PHOTOS")
            if (photos == null) throw NullPointerException()
            if (!photos.isEmpty()) {
                mAdapter?.addData(photos)
            }
            // At four or more images, the add controls are hidden. Below four, both branches leave
            // them visible.
            if ((mAdapter?.data?.size ?: 0) >= 4) {
                mIconAddImg.visibility = View.GONE
                mView.visibility = View.GONE
            } else {
                if ((mAdapter?.data?.size ?: 0) == 0) {
                    mView.visibility = View.VISIBLE
                    mIconAddImg.visibility = View.VISIBLE
                } else {
                    mView.visibility = View.VISIBLE
                    mIconAddImg.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Starts as true because the field starts blank, so commit does nothing until text is typed.
     */
    private var isEmpty = true

    /**
     * 防止输入空格和换行
     */
    private fun setEditTextInputSpace(editText: EditText) {
        val filter = InputFilter { source, _, _, _, _, _ ->

            if (source == " " || source.toString().contentEquals("\n"))
                ""
            else null
        }
        // Replaces whatever filters the field had with this single filter, which blocks a lone
        // space or newline insert.
        editText.filters = arrayOf(filter)
    }

    /**
     * Closes the screen once the presenter reports that the upload succeeded.
     */
    override fun onUpLoadSuc() {
        finish()
    }

    override fun onUpLoadError() {

    }


    /**
     * Writes the feedback track log each time the screen comes to the foreground, not only on the
     * first open.
     */
    override fun onResume() {
        super.onResume()
        TrackLogManager.writeTrackLog(
            "feedback"
        )
    }



    /**
     * Supplies the layout whose views the synthetic mTv, mEtv, mRv and mIcon properties refer to.
     */
    override fun getLayoutId() = R.layout.activity_feedback
}
