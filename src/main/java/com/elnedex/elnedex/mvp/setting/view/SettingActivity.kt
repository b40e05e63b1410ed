/*
 * A settings screen that turns taps into presenter calls or into navigation to other screens, and
 * shows the presenter's results through the SettingContract.View callbacks. After injection, the
 * presenter is attached, and loadData asks it for the blogger binding. Logout, cache-clearing and
 * update dialogs are kept in fields so onDestroy can dismiss them. An event-bus subscriber asks
 * the presenter to fetch the blogger binding again when the matching event arrives.
 */
package com.elnedex.elnedex.mvp.setting.view

import android.content.Intent
import android.view.View
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.VersionCheckBean
import com.elnedex.elnedex.mvp.home.view.dialog.UpdateVersionDialog
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.activity.BindInsBloggerActivity
import com.elnedex.elnedex.mvp.ins.view.activity.MyInsActivity
import com.elnedex.elnedex.mvp.login.view.activity.BaseWebViewActivity
import com.elnedex.elnedex.mvp.login.view.activity.LoginEnterActivity
import com.elnedex.elnedex.mvp.login.view.activity.UserLikeActivity
import com.elnedex.elnedex.mvp.setting.impl.SettingContract
import com.elnedex.elnedex.mvp.setting.presenter.SettingPresenter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.VersionManager
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.Subscribe

/**
 *@Describe 设置
 */
class SettingActivity : BaseInjectActivity<SettingPresenter>(), SettingContract.View {

    /**
     * Each tap on logout or clear-cache builds a new dialog and overwrites this field, so the
     * confirm lambda dismisses whichever instance is current.
     */
    private var mLogoutDialog: CommonBottomDialog? = null
    private var mCacheDialog: CommonBottomDialog? = null
    /**
     * Created on the first showUpdateVersion call and reused after that, so the dialog keeps the
     * result it was built with.
     */
    private var mVersionDialog: UpdateVersionDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initInject() {
        // Fills mPresenter, which initPresenter and every click handler use, so injection must
        // happen first.
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        // As an ARGB int, -1 is opaque white.
        StatusBarUtil.setColor(this, -1, 0)
    }

    override fun initWidget() {
        mTvTitle.text = getString(R.string.setting)
        mTvTitle.visibility = View.VISIBLE
        mTvLogout.setOnClickListener {
            // The lambda runs on confirm: it closes the dialog first, then asks the presenter to
            // log out, which ends in onLogoutSuccess.
            mLogoutDialog = CommonBottomDialog(this, R.layout.dialog_logout) {
                mLogoutDialog?.dismiss()
                // 退出登录
                mPresenter.logout()
            }
            mLogoutDialog?.show()
        }

        //  计算缓存大小
        mPresenter.getCacheSize()

        // 重置偏好
        mTvResetHobby.setOnClickListener {
            val intent = Intent(this, UserLikeActivity::class.java)
            intent.putExtra("backNeedLogin", false)
            intent.putExtra("flag", true)
            startActivity(intent)
        }

        // 清除缓存
        mTvClearCache.setOnClickListener {
            mCacheDialog = CommonBottomDialog(this, R.layout.dialog_clear_cache) {
                mCacheDialog?.dismiss()
                mPresenter.clearCache()
            }
            mCacheDialog?.show()
        }

        // 隐私条款
        mTvPrivacy.setOnClickListener {
            val intent = Intent(this, BaseWebViewActivity::class.java)
            intent.putExtra("title", getString(R.string.privacy_title))
            intent.putExtra("url", "http://docs.example/web-tool-inner/privacy.html")
            startActivity(intent)
        }

        // 用户协议
        mTvUser.setOnClickListener {
            val intent = Intent(this, BaseWebViewActivity::class.java)
            intent.putExtra("title", getString(R.string.user_agreement))
            intent.putExtra("url", "http://docs.example/web-tool-inner/user-agreement.html")
            startActivity(intent)
        }

        mTvVersion.setOnClickListener {
            // 版本更新
            mPresenter.checkVersion()
        }

        mTvIns.setOnClickListener {
            // Status 0 triggers a fetch with the true flag. Any other status goes to startInsPage,
            // which acts only on 1 and 2.
            if (mPresenter.getBindBloggerStatus() == 0) {
                mPresenter.getBindInsBloggerInfo(true)
            } else {
                startInsPage()
            }
        }

        mTvBack.setOnClickListener { finish() }

        // Joins the label and the installed version name with a space, e.g. "Version" + " " +
        // "1.2.0".
        mTvVersionValue.text = getString(R.string.version_name) + " " + AppUtils.getVerName(this)
    }

    override fun loadData() {
        super.loadData()
        // Fetches without the flag. The result fills the blogger name through
        // onGetBindBloggerSuccess.
        mPresenter.getBindInsBloggerInfo()
    }

    /**
     * result回调
     */
    override fun onLogoutSuccess() {
        // Opens the login entry screen. This activity is not finished here.
        startActivity(Intent(this, LoginEnterActivity::class.java))
    }

    override fun setCacheSize(size: String) {
        mTvCacheSize.text = size
    }

    override fun onGetBindBloggerSuccess(value: InsBloggerBean?) {
        // A null bean or null nickName shows an empty name.
        mTvInsName.text = value?.nickName ?: ""
    }

    override fun startInsPage() {
        // Any status other than 1 or 2 starts nothing.
        when (mPresenter.getBindBloggerStatus()) {
            1 ->  //是我的ins页
                startActivity(Intent(this, MyInsActivity::class.java))
            2 ->  //跳到绑定ins博主页面
                startActivity(Intent(this, BindInsBloggerActivity::class.java))
        }
    }

    override fun showUpdateVersion(result: VersionCheckBean) {
        if (mVersionDialog == null) {
            mVersionDialog = UpdateVersionDialog(this, result) { url ->
                VersionManager.downloadApp(this, url)
            }
        }
        mVersionDialog?.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The two confirm dialogs are dismissed only if showing; the version dialog is dismissed
        // whenever it exists.
        mLogoutDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
        mCacheDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
        mVersionDialog?.dismiss()
    }


    /**
     * 所有Event
     */
    @Subscribe
    fun onEventPost(baseEventBean: BaseEventBean) {
        // Events with any other id are ignored.
        when (baseEventBean.eventId) {
            // 刷新ins博主绑定状态
            50 -> {
                mPresenter.getBindInsBloggerInfo()
            }
        }
    }
}
