/*
 * Drives a phone-number and SMS-code login screen and hands every network action to the injected
 * LoginPresenter. Text watchers and the focus listener re-check the inputs on each edit and switch
 * the get-code button, the login button, the clear icon and the floating labels on or off. A
 * get-code tap starts a 60-second countdown that keeps that button disabled through the shared
 * mTimerIsRunning flag. The presenter answers through the LoginContract.View callbacks, which open
 * the preferences, recommended-blogger, invalid-account or home screen, or show an error toast.
 */
package com.elnedex.elnedex.mvp.login.view.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.TextView

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity
import com.elnedex.elnedex.mvp.login.impl.LoginContract
import com.elnedex.elnedex.mvp.login.presenter.LoginPresenter
import com.elnedex.elnedex.network.api.HttpUrl
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.SpUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录
 */
class LoginActivity : BaseInjectActivity<LoginPresenter>(), LoginContract.View {

    // Countdown started by setTimer; it is kept so onDestroy can cancel it.
    var mTimer: CountDownTimer? = null
    // While true, setCodeButtonStatus keeps the get-code button disabled even if the phone number
    // is valid.
    var mTimerIsRunning = false

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * 跳转到喜好页
     */
    override fun showSettingPage() {
        // Passes backNeedLogin=true as an extra to UserLikeActivity.
        startActivity(Intent(this, UserLikeActivity::class.java).apply {
            putExtra("backNeedLogin", true)
        })
    }

    /**
     * 跳转到推荐博主页
     */
    override fun showRecommendBloggerPage() {
        startActivity(Intent(this, SettingRecommendBloggerActivity::class.java))
    }


    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)
        // Gives the placeholder view the status bar's height, because the transparent status bar
        // lets the layout draw underneath it.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    // Sets the initial button, icon and label states so a screen restored with text already in the
    // fields starts out consistent, and only then attaches the listeners.
    override fun initWidget() {
        AppUtils.openKeybord(mEtPhone, this)
        App.getInstance().addTempActivity(this)
        initViewStatus()
        setAnimationStatus(mEtCode, mTvCodeLabel)
        addViewListener()
    }

    private fun addViewListener() {
        mEtPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any phone edit re-checks both buttons, the clear icon and the phone label, since
                // all of them depend on the number.
                initViewStatus()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mEtCode.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                setLoginButtonStatus()
                setAnimationStatus(mEtCode, mTvCodeLabel)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        mEtPhone.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // On focus, the right-hand icon is hidden and the clear icon is shown only if
                // there is text; on blur, the icons swap only when exactly 11 characters were
                // entered.
                if (hasFocus) {
                    mIvRight.visibility = View.GONE
                    if (mEtPhone.text.isNotEmpty()) {
                        mIvClose.visibility = View.VISIBLE
                    }
                } else {
                    if (mEtPhone.text.length == 11) {
                        mIvRight.visibility = View.VISIBLE
                        mIvClose.visibility = View.GONE
                    }
                }
            }
        }


        mTvGetCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The button is disabled at once, so a second tap cannot send another request
                // before the countdown takes over.
                v?.isEnabled = false
                setTimer()
                mPresenter.getMessageCode(mEtPhone.text.toString().trim())
            }
        })

        mTvLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.doLogin(mEtPhone.text.toString().trim(), mEtCode.text.toString().trim())
            }
        })

        mTvTipsClick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@LoginActivity, BaseWebViewActivity::class.java)
                intent.putExtra("url", "http://docs-web.example/web-tool-inner/axure/171ca33d0fa/%E7%9F%A5%E6%BD%AE%E8%8C%83%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.html ")
                intent.putExtra("title", "知潮用户协议")
                startActivity(intent)
            }
        })

        mIvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mEtPhone.setText("")
            }
        })

        mTvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun setTimer() {
        mTimerIsRunning = true
        // Runs 60 s with a tick every 1000 ms; onFinish restores the label, clears the flag and
        // re-runs setCodeButtonStatus so the button comes back if the number is still valid.
        mTimer = object : CountDownTimer(60 * 1000L, 1000) {
            override fun onFinish() {
                mTvGetCode.text = getString(R.string.get_code)
                mTimer?.cancel()
                mTimerIsRunning = false
                setCodeButtonStatus()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, e.g. 42,700 ms left gives 42, shown as
                // "42s".
                var curRestSecond = millisUntilFinished / 1000
                mTvGetCode.text = "" + curRestSecond + "s"
            }

        }
        mTimer?.start()
    }

    private fun initViewStatus() {

        setCodeButtonStatus()

        setLoginButtonStatus()

        setImageIcon()

        setAnimationStatus(mEtPhone, mTvPhoneLabel)
    }


    // Shows the field's label with a 200 ms slide once the field has text, and hides it when the
    // field is blank.
    private fun setAnimationStatus(textView: EditText, tvLabel: TextView) {
        if (!textView?.text.isNullOrBlank()) {
            if (tvLabel?.visibility == View.VISIBLE) {
                // If the label is already visible, this returns early so the animation does not
                // restart on every keystroke.
                return
            }
            tvLabel?.visibility = View.VISIBLE
            // The arguments are absolute pixel offsets: x stays 0 and y goes from 0.1 to 0.
            val animation = TranslateAnimation(
                    0f,
                    0f, 0.1f, 0f)
            animation.duration = 200
            animation.interpolator = LinearOutSlowInInterpolator()
            tvLabel?.startAnimation(animation)
        } else {
            tvLabel?.visibility = View.GONE
        }
    }

    private fun setImageIcon() {
        // The clear icon is shown only while the phone field has non-blank text.
        if (mEtPhone.text.isNullOrBlank()) {
            mIvClose.visibility = View.GONE
        } else {
            mIvClose.visibility = View.VISIBLE
        }
    }


    override fun startNoPermissionActivity(permission: Int, phoneNumber: String) {
        val intent = Intent(this, InvalidAccountActivity::class.java)
        // Reads the stored token through the SpUserInfoUtils delegate, with an empty string as the
        // default.
        var localToken by SpUserInfoUtils("token", "")
        // region ex_url
        val exUrl = "${HttpUrl.baseUrl}elnedex/regist?token=$localToken&permission=$permission"
        // endregion ex_url
        intent.putExtra("url", exUrl)
        intent.putExtra("phone", phoneNumber)
        startActivity(intent)
    }


    override fun startHomeActivity() {
        startActivity(Intent(this, HomeActivity::class.java))
        // The home screen is started first, then App.finishActivities() is called.
        App.getInstance().finishActivities()
    }

    private fun setLoginButtonStatus() {
        val phoneString = mEtPhone.text
        val codeString = mEtCode.text
        // Login is enabled only when the phone has exactly 11 characters and the code has at least
        // 4; for example, an 11-digit number with "123" stays disabled.
        mTvLogin.isEnabled = !phoneString.isNullOrBlank() && phoneString.length == 11
                && codeString.length >= 4
    }

    fun setCodeButtonStatus() {
        val phoneString = mEtPhone.text
        // Uses the same 11-character rule as the login button, but it is also blocked while the
        // countdown runs.
        mTvGetCode.isEnabled = !phoneString.isNullOrBlank() && phoneString.length == 11
                && !mTimerIsRunning
    }

    override fun onResume() {
        super.onResume()
        // Writes a "login" track log each time the screen resumes.
        TrackLogManager?.writeTrackLog("login")
    }

    override fun onDestroy() {
        // Cancelling first stops the timer's callbacks from touching mTvGetCode after the activity
        // is gone.
        mTimer?.cancel()
        super.onDestroy()
    }

    override fun showError(msg: String?) {
        ToastUtils.showToast(msg)
    }

    override fun loadData() {
        super.loadData()

        //激活大数据上报
        var isFirstInstall by SpUtils("is_first_install", "")
        // The install report is sent unless the stored is_first_install value is "1".
        if (isFirstInstall != "1") {
            mPresenter.sendBigDataForInstall()
        }
    }

}
