/*
 * Shows the trial-account request form. It reads a phone number passed in the intent and collects
 * a name, company and phone, and the agreement toggle must be on. The enter button is enabled only
 * when both the name and phone fields are non-blank and the toggle is on; onTextChanging re-checks
 * this after each edit or toggle. Tapping enter hands the values to the presenter's createTryOut,
 * and the presenter's view callback enterHomeActivity moves on to HomeActivity.
 */
package com.elnedex.elnedex.mvp.login.view.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity
import com.elnedex.elnedex.mvp.login.impl.RequestUseAccountContract
import com.elnedex.elnedex.mvp.login.presenter.RequestUseAccountPresenter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_try_out.*

class RequestUseAccountActivity : BaseInjectActivity<RequestUseAccountPresenter>(),RequestUseAccountContract.View {

    // Holds the agreement toggle state. It starts false, so the enter button starts disabled.
    var mIsChecked = false

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_try_out


    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this,Color.WHITE,0)
    }

    override fun initWidget() {
        super.initWidget()
        mTvTitle.text = getString(R.string.create_account)
        mTvTitle.visibility = View.VISIBLE
        // 获取传过来的手机号
        val phone = intent?.getStringExtra("phone")

        mTvEnter.setOnClickListener {
            val userName = mEtName.text.toString().trim()
            val userCompany = mEtCompany.text.toString().trim()
            val userPhone = mEtPhone.text.toString().trim()
            // Sends the intent's phone (an empty string if absent) together with the typed phone,
            // which is a separate value.
            mPresenter.createTryOut(phone ?: "",userName,userCompany,userPhone)
        }

        // Only the name and phone fields are watched, because company is not part of the enable
        // rule.
        mEtName.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                onTextChanging()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        mEtPhone.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                onTextChanging()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Flips the toggle, repaints its colours, and then re-checks the button, since the toggle
        // is part of the enable rule.
        mViewOptions.setOnClickListener{
            mIsChecked = !mIsChecked
            onCheckedChange()
            onTextChanging()
        }

        // the agreement the option agrees to
        mTvOptionTips.setOnClickListener {
            startActivity(Intent(this, AgreementInfoActivity::class.java))
        }

        // Sets the initial button state before any input arrives.
        onTextChanging()
        AppUtils.openKeybord(mEtName,this)
    }

    private fun onCheckedChange() {
        if (mIsChecked){
            mTvIconOption.setTextColor(AppUtils.getColor(R.color.app_color))
            mTvOptionTips.setTextColor(AppUtils.getColor(R.color.app_color))
        }else{
            mTvOptionTips.setTextColor(AppUtils.getColor(R.color.gray_aa))
            mTvIconOption.setTextColor(AppUtils.getColor(R.color.gray_dc))
        }
    }

    override fun enterHomeActivity() {
       // Starts HomeActivity without finishing this screen.
       startActivity(Intent(this,HomeActivity::class.java))
    }

    private fun onTextChanging(){
        // isNullOrBlank treats input of only spaces as empty, so whitespace alone keeps the button
        // disabled.
        mTvEnter.isEnabled = !mEtPhone.text.isNullOrBlank() && !mEtName.text.isNullOrBlank() && mIsChecked
    }

}
