/*
 * Hosts the home screen, whose bottom radio group switches among four fragments that are kept in
 * the fragment manager by tag and shown or hidden instead of being replaced. After injection and
 * presenter attachment, loadData asks the presenter for user info, a version check and a settings
 * check, and the presenter answers through showUpdateVersion, showSettingPage and
 * showRecommendBloggerPage. mLastFragmentTag records the visible fragment, so onResume and
 * onRestart can forward lifecycle calls or log a page view for it. mIsAbleClick gates tab
 * switching, and the tracking service runs from initWidget until onDestroy.
 */
package com.elnedex.elnedex.mvp.home.view.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup

import androidx.fragment.app.Fragment

import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.home.impl.HomeContract
import com.elnedex.elnedex.mvp.home.model.VersionCheckBean
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.mvp.home.view.dialog.UpdateVersionDialog
import com.elnedex.elnedex.mvp.home.view.fragment.HomeFollowFragment
import com.elnedex.elnedex.mvp.home.view.fragment.HomeFragment
import com.elnedex.elnedex.mvp.home.view.fragment.HomeKindFragment
import com.elnedex.elnedex.mvp.home.view.fragment.HomeMineFragment
import com.elnedex.elnedex.mvp.login.view.activity.SettingRecommendBloggerActivity
import com.elnedex.elnedex.mvp.login.view.activity.UserLikeActivity
import com.elnedex.elnedex.receiver.TrackLogService
import com.elnedex.elnedex.utils.SpUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.utils.VersionManager
import com.elnedex.elnedex.widget.CustomHomeRadioButton

import kotlinx.android.synthetic.main.activity_home.*

import org.greenrobot.eventbus.EventBus

class HomeActivity : BaseInjectActivity<HomePresenter>(), HomeContract.View, RadioGroup.OnCheckedChangeListener {

    /**
     * Read through the SpUtils delegate under key "http_type", with 1 as the default; only initTab
     * reads it.
     */
    private var httpType by SpUtils("http_type", 1)
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private var exitTime: Long = 0
    /**
     * Set only when newInstanceByTag creates the mine fragment, so it stays null until the Mine
     * tab is first opened.
     */
    private var mHomeMineFragment: HomeMineFragment? = null
    private var mVersionDialog: UpdateVersionDialog? = null
    /**
     * Starts empty so the first changeFragmentByTag call neither returns early nor finds a
     * fragment to hide.
     */
    private var mLastFragmentTag = ""
    /**
     * Label put back on the Home button when it is re-checked; onTypeChange switches it between
     * the home and maidan strings.
     */
    private var mLastTypeName = ""
    private var mIsAbleClick: Boolean = true

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)
    }

    override fun initWidget() {
        // Must be set before initTab, because checking mRbHome there runs onCheckedChanged, which
        // copies this value onto the button.
        mLastTypeName = getString(R.string.home)
        initTab()
        startService()
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getUserInfo()
        mPresenter.checkVersion()
        mPresenter.checkIsShowSetting()
    }

    // 初始化Tab
    private fun initTab() {
        when (httpType) {
            1 -> {
                mTvIsGray.text = "当前系统环境：开发"
                mTvIsGray.visibility = View.VISIBLE
            }

            2 -> {
                mTvIsGray.text = "当前系统环境：灰度"
                mTvIsGray.visibility = View.VISIBLE
            }

            3 -> {
                mTvIsGray.text = ""
                mTvIsGray.visibility = View.GONE
            }

            else -> {
                mTvIsGray.text = ""
                mTvIsGray.visibility = View.GONE
            }
        }
        // 环境提示始终隐藏
        mTvIsGray.text = ""
        mTvIsGray.visibility = View.GONE

        // 关注Tab 点击
        mRbFollow.setOnClickListener {
            EventBus.getDefault().post(BaseEventBean(38))
        }
        // 个人资料Tab 点击
        mRbMine.setOnClickListener {
            EventBus.getDefault().post(BaseEventBean(39))
        }
        // 首页Tab 点击
        mRbHome.setOnClickListener {
            // The safe cast yields null if the home fragment has not been added yet, and the call
            // is then skipped.
            val fragment = supportFragmentManager.findFragmentByTag("home_main") as? HomeFragment

            fragment?.onPageTypeChange()
        }

        // The listener is registered before check, so the initial check runs onCheckedChanged and
        // adds the home fragment.
        mRgMenu.setOnCheckedChangeListener(this)
        mRgMenu.check(R.id.mRbHome)
    }


    /**
     * Turns the bottom tabs on or off both by clickability and by the flag that onCheckedChanged
     * tests.
     */
    fun setBottomRgAble(ableClick: Boolean) {
        mIsAbleClick = ableClick

        mRbHome.isClickable = ableClick
        mRbKind.isClickable = ableClick
        mRbMine.isClickable = ableClick
        mRbFollow.isClickable = ableClick
    }

    fun onTypeChange(isCollapsible: Boolean) {
        val topDrawable: Drawable?
        if (isCollapsible) {
            topDrawable = getDrawable(R.drawable.home_maidan_selector)
            mLastTypeName = getString(R.string.maidan)
            mRbHome.setText(R.string.maidan)
        } else {
            topDrawable = getDrawable(R.drawable.home_main_selector)
            mLastTypeName = getString(R.string.home)
            mRbHome.setText(R.string.home)
        }
        // 这一步必须要做,否则不会显示.
        topDrawable?.setBounds(0, 0, topDrawable.minimumWidth, topDrawable.minimumHeight)
        mRbHome.setCompoundDrawables(null, topDrawable, null, null)
    }

    /**
     * When switching is disabled, any newly checked tab is overridden by checking mRbMine. For
     * example, Kind gets checked, the listener checks Mine, and the listener runs again for Mine,
     * where setting an already checked button changes nothing, so it stops.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.mRbHome -> {
                if (mIsAbleClick) {
                    mRbHome.text = mLastTypeName
                    changeFragmentByTag("home_main")
                } else {
                    mRbMine.isChecked = true
                }

            }

            R.id.mRbKind -> {
                if (mIsAbleClick) {
                    mRbHome.setText(R.string.home)
                    changeFragmentByTag("home_kind")
                }else {
                    mRbMine.isChecked = true
                }
            }

            R.id.mRbFollow -> {
                if (mIsAbleClick) {
                    mRbHome.setText(R.string.home)
                    EventBus.getDefault().post(BaseEventBean(257))
                    changeFragmentByTag("home_follow")
                }else {
                    mRbMine.isChecked = true
                }
            }

            R.id.mRbMine -> {
                if (mIsAbleClick) {
                    mRbHome.setText(R.string.home)
                    // On the first visit these calls are skipped because the fragment is still
                    // null; changeFragmentByTag then creates it.
                    mHomeMineFragment?.onShowing()
                    mHomeMineFragment?.onActivityResume()
                    changeFragmentByTag("home_mine")
                }else {
                    mRbMine.isChecked = true
                }
            }
        }
    }

    /**
     * Reselecting the current tag does nothing. Going from "home_main" to "home_kind" the first
     * time adds a HomeKindFragment, logs "category", hides the home fragment and records
     * "home_kind".
     */
    private fun changeFragmentByTag(fragmentTag: String) {
        if (fragmentTag == mLastFragmentTag) {
            return
        }

        val supportFragmentManager = supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()

        if (supportFragmentManager.findFragmentByTag(fragmentTag) != null) {
            val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
            transaction.show(fragment!!)
        } else {
            transaction.add(R.id.mFlHome, newInstanceByTag(fragmentTag), fragmentTag)
        }
        // Only the home and category pages log a view here.
        when (fragmentTag) {
            "home_main" -> {
                mPresenter.sendEventLog("home")//"首页"
            }
            "home_kind" -> {
                mPresenter.sendEventLog("category")//"分类页"
            }
        }

        val fragment = supportFragmentManager.findFragmentByTag(mLastFragmentTag)
        if (fragment != null) {
            transaction.hide(fragment)
        }
        // Allowing state loss lets the switch happen even after state was saved. Executing pending
        // transactions at once makes findFragmentByTag see the new fragment immediately.
        transaction.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        mLastFragmentTag = fragmentTag
    }

    /**
     * An unknown tag falls back to a HomeFragment, which is still added under that unknown tag.
     */
    private fun newInstanceByTag(fragmentTag: String): Fragment {
        return when (fragmentTag) {
            "home_main" -> HomeFragment()
            "home_kind" -> HomeKindFragment()
            "home_follow" -> HomeFollowFragment()
            "home_mine" -> {
                mHomeMineFragment = HomeMineFragment()
                mHomeMineFragment!!
            }

            else -> HomeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mVersionDialog?.isShowing == true) {
            mVersionDialog?.dismiss()
        }

        stopService()
    }

    override fun showUpdateVersion(result: VersionCheckBean) {
        // The dialog is built once from the first result; later calls show it again without using
        // the new result.
        if (mVersionDialog == null) {
            mVersionDialog = UpdateVersionDialog(this, result) { url ->
                VersionManager.downloadApp(this, url)
            }
        }
        mVersionDialog?.show()
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to the visible fragment, mirroring what selecting its tab does.
        if (mLastFragmentTag == "home_follow") {
            (supportFragmentManager.findFragmentByTag("home_follow") as HomeFollowFragment).onActivityResume()
        } else if (mLastFragmentTag == "home_mine") {
            // as when the tab is chosen: the recently viewed page reloads if an item was opened from it
            (supportFragmentManager.findFragmentByTag("home_mine") as HomeMineFragment).onShowing()
            (supportFragmentManager.findFragmentByTag("home_mine") as HomeMineFragment).onActivityResume()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Logs the same page view as changeFragmentByTag when the user returns to a stopped
        // activity.
        when (mLastFragmentTag) {
            "home_main" -> {
                mPresenter.sendEventLog("home")//"首页"
            }
            "home_kind" -> {
                mPresenter.sendEventLog("category")//"分类页"
            }
        }
    }

    override fun showSettingPage() {
        startActivity(Intent(this, UserLikeActivity::class.java).apply {
            putExtra("backNeedLogin", true)
        })
    }

    override fun showRecommendBloggerPage() {
        startActivity(Intent(this, SettingRecommendBloggerActivity::class.java))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here, so super never handles it; leaving the app goes only through
        // exitApp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exitApp() {
        // Two presses within 2000 ms exit the app. A press at 10000 ms shows the toast; a press at
        // 11500 ms (1500 apart) exits; a press at 12500 ms (2500 apart) shows the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.showToast("再按一次退出应用")
            exitTime = System.currentTimeMillis()
        } else {
            App.instance.exitApp()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Each new intent delivered to this activity posts event 48 to EventBus subscribers.
        EventBus.getDefault().post(BaseEventBean(48))
    }

    // 启动获取APP日志service
    private fun startService() {
        startService(Intent(this, TrackLogService::class.java))
    }

    // 停止获取APP日志service
    private fun stopService() {
        stopService(Intent(this, TrackLogService::class.java))
    }

    /**
     * 获取当前选中的Tab
     */
    fun getCurrentPage(): String {
        // Tests Mine first and returns the button's view name; if none is checked it reports
        // "mRbHome".
        return when {
            mRbMine.isChecked -> "mRbMine"
            mRbHome.isChecked -> "mRbHome"
            mRbKind.isChecked -> "mRbKind"
            mRbFollow.isChecked -> "mRbFollow"
            else -> "mRbHome"
        }
    }

    fun openVideoList(){
    }
}
