/*
 * Shows an entry screen before the preference wizard and keeps the setting_guide preference in
 * step with how the user leaves it. When the backNeedLogin extra is false, initWidget sets
 * setting_guide to true at once. onDestroy puts it back to false unless event 51 arrived first,
 * which UserLikeSettingActivity posts after a successful save, so the flag survives only a
 * completed flow. The next button opens UserLikeSettingActivity. The back view either just
 * finishes or, with backNeedLogin, clears stored user data and restarts at LoginEnterActivity.
 */
package com.elnedex.elnedex.mvp.login.view.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.constants.Constants
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import org.greenrobot.eventbus.Subscribe

class UserLikeActivity : BaseActivity() {

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        super.initWidget()
        App.instance.addTempActivity(this)
        // A null intent or a missing extra gives false, so a plain launch sets setting_guide and
        // takes the finish-only back path.
        val backNeedLogin = intent?.getBooleanExtra("backNeedLogin", false) ?: false
        val flag = intent?.getBooleanExtra("flag", false) ?: false
        if(!backNeedLogin){
            settingGuide = true
        }
        if(flag){
            // With flag set, the back label is relabelled to a fixed string and the title is
            // hidden but still takes up its space.
            findViewById<TextView>(R.id.mTvBackLogin).text = "返回设置"
            findViewById<TextView>(R.id.mTvTitle).visibility = View.INVISIBLE
        }

        findViewById<View>(R.id.mViewBack).setOnClickListener {
            if (backNeedLogin) {
                clearCache()
                startActivity(
                    Intent(
                        this@UserLikeActivity,
                        LoginEnterActivity::class.java
                    )
                )
                // Passing 0, 0 turns off the transition animation before App.finishActivities
                // runs.
                overridePendingTransition(0, 0)

                App.instance.finishActivities()
            } else finish()
        }
        findViewById<TextView>(R.id.mTvNext).setOnClickListener {
            startActivity(Intent(this, UserLikeSettingActivity::class.java))
        }
    }


    @Subscribe
    fun onEventPost(event: BaseEventBean) {
        if (event.eventId == 51) {
            mSaved = true
            finish()
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_user_like

    private fun clearCache() {
        // Resets the gender shown at home to a fixed default before the stored preferences and the
        // search history file are wiped.
        HomePresenter.mGender = "男装"
        SpUserInfoUtils.clearPreference()
        App.instance.deleteFile(Constants.SEARCH_HISTORY)
    }

    private var settingGuide by SpUserInfoUtils("setting_guide", false)

    /** Set when the preferences were saved: SettingRecommendBloggerActivity still reads setting_guide. */
    private var mSaved = false

    override fun onDestroy() {
        super.onDestroy()
        if (!mSaved) settingGuide= false
    }

}
