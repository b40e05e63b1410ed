/*
 * Contact page that draws a background image scaled to screen width, offers to save the mIvWechat
 * QR image on a long press, and shows a tappable phone number that opens the dialer. The injected
 * ContactUsPresenter is attached and then initialised in initPresenter. setPhoneText is the
 * contract callback through which the number arrives. Both dialogs are created lazily, kept in
 * fields for reuse, and dismissed in onDestroy.
 */
package com.elnedex.elnedex.mvp.login.view.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.graphics.drawable.toBitmap
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.home.view.dialog.CallPhoneDialog
import com.elnedex.elnedex.mvp.home.view.dialog.CallWechatDialog
import com.elnedex.elnedex.mvp.login.impl.ContactUsContract
import com.elnedex.elnedex.mvp.login.presenter.ContactUsPresenter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_contact_us.*

class ContactUsActivity : BaseInjectActivity<ContactUsPresenter>(), ContactUsContract.View {

    // Each dialog is created on the first tap or long press and reused afterwards, so it keeps the
    // arguments captured when it was built.
    private var mCallPhoneDialog: CallPhoneDialog? = null
    private var mCallWechatDialog: CallWechatDialog? = null

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun getLayoutId() = R.layout.activity_contact_us

    override fun initWidget() {
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.call_service_bg)

        val width = bitmap.width
        val height = bitmap.height
        val screenWidth = AppUtils.getScreenWidth()
        // The scale keeps the aspect ratio at screen width: a 750 by 1334 bitmap on a 1080 px
        // screen gives a scale of 0.694 and a new height of about 1921.
        val scale = width.toFloat() / screenWidth
        val newBmp = Bitmap.createScaledBitmap(
            bitmap,
            screenWidth,
            (height / scale).toInt(),
            true
        )
        mIvBg.setImageBitmap(newBmp)

        mIvWechat.setOnLongClickListener {
            if (null == mCallWechatDialog) {
                mCallWechatDialog = CallWechatDialog(this, R.layout.dialog_show_call_wechat, {
                    AppUtils.saveToGallery(mIvWechat.drawable.toBitmap())
                    ToastUtils.showToast(getString(R.string.save_qr_success))
                })
            }
            mCallWechatDialog?.show()
            // Returning false leaves the long press unconsumed.
            false
        }

        mTvBack.setOnClickListener {
            finish()
        }
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        mPresenter.init()
    }

    override fun initStatusBar() {
        // The window draws under a transparent status bar, so the back button is pushed down by
        // the status bar height and mViewStatus is sized to it, keeping both clear of the bar.
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)
        val statusParams = mTvBack.layoutParams as MarginLayoutParams
        statusParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
        val statusHeight = mViewStatus.layoutParams as MarginLayoutParams
        statusHeight.height = StatusBarUtil.getStatusBarHeight(this)
    }

    // ContactUsContract.View
    override fun setPhoneText(phoneNumber: String, showNumber: String) {
        mTvPhone.visibility = View.VISIBLE
        mTvPhone.text = showNumber

        mTvPhone.setOnClickListener {
            if (null == mCallPhoneDialog) {
                mCallPhoneDialog = CallPhoneDialog(
                    this@ContactUsActivity,
                    R.layout.dialog_show_call_phone,
                    showNumber
                ) {
                    // ACTION_DIAL only fills in the dialer with the raw phoneNumber, while the
                    // dialog shows the formatted showNumber.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:$phoneNumber")
                    intent.data = data
                    startActivity(intent)
                }
            }
            mCallPhoneDialog?.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing any open dialog here keeps it from outliving the activity window.
        mCallPhoneDialog?.dismiss()
        mCallWechatDialog?.dismiss()
    }
}
