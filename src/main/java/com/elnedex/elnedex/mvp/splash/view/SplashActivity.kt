/*
 * Shows the launch screen while the presenter loads startup configuration, then opens either home
 * or login. loadData records a start time and starts the presenter's init requests. When the
 * presenter calls onNetLoadEnd, the activity waits out the rest of a two-second minimum.
 * startNextActivity then picks the next screen from the stored login flag and finishes the splash.
 */
package com.elnedex.elnedex.mvp.splash.view

import android.content.Intent
import android.os.Build
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity
import com.elnedex.elnedex.mvp.login.view.activity.LoginEnterActivity
import com.elnedex.elnedex.mvp.splash.impl.SplashContract
import com.elnedex.elnedex.mvp.splash.presenter.SplashPresenter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.SpUtils
import com.elnedex.elnedex.utils.StatusBarUtil

class SplashActivity : BaseInjectActivity<SplashPresenter>(), SplashContract.View {
    /**
     * Time at which loadData started the startup requests; onNetLoadEnd measures the two-second
     * minimum from it.
     */
    private var mStartTime = 0L

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(
            this,
            ContextCompat.getColor(this, R.color.app_color),
            0
        )
        StatusBarUtil.setDarkMode(this)
        // 延伸到刘海区
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attribute = window.attributes
            attribute?.let {
                attribute.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = attribute
            }
        }
    }

    override fun initWidget() {
    }

    override fun loadData() {
        super.loadData()
        var isFirstInstall by SpUtils("is_first_install", "")
        // The install log request is sent unless the stored flag equals "1".
        if (isFirstInstall != "1") {
            //大数据 上传安装日志
            mPresenter.sendBigDataForInstall()
        }
        // Taken before the init calls so that their network time counts toward the two-second
        // minimum.
        mStartTime = System.currentTimeMillis()
        //初始化首页配置
        mPresenter.initHomeConfig()
        mPresenter.initCategoryList()
        mPresenter.initPictureWatermark()
    }

    private fun startLoginActivity() {
        startActivity(Intent(this, LoginEnterActivity::class.java))
        // Zero for both animation resources turns off the transition animation.
        overridePendingTransition(0, 0)
    }

    private fun startHomeActivity() {
        startActivity(Intent(this, HomeActivity::class.java))
        overridePendingTransition(0, 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onNetLoadEnd() {
        //页面时间控制至少显示两秒
        val current = System.currentTimeMillis()
        // Example: if 700 ms have passed, the next screen is posted 1300 ms later; at 2000 ms or
        // more it opens at once.
        if (current - mStartTime < 2000) {
            AppUtils.runOnUIDelayed(
                {
                    startNextActivity()
                }, 2000 - (current - mStartTime)
            )
        } else {
            startNextActivity()
        }
    }

    private fun startNextActivity() {
        val isLogin by SpUserInfoUtils("isLogin", false)
        if (isLogin) {
            startHomeActivity()
        } else {
            startLoginActivity()
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.removeRunnable(null)
    }

}
