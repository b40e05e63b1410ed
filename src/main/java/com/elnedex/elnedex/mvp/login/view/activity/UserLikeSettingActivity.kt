/*
 * Runs a five-step wizard of preference pages (gender, region, style, brand, category) with
 * swiping locked, and gathers the answers into mDataMap. Each on...Selected method stores its
 * values under fixed keys and moves the pager one page forward, except the category step, which
 * hands the whole map to the presenter. Only the presenter's onSaveSuccess callback leaves
 * forward: it opens SettingRecommendBloggerActivity and posts event 51 so UserLikeActivity can
 * finish while keeping its guide flag. Back moves one page left, and on the first page it finishes
 * the activity.
 */
package com.elnedex.elnedex.mvp.login.view.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.elnedex.elnedex.App
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.login.impl.UserLikeSettingContract
import com.elnedex.elnedex.mvp.login.presenter.UserLikeSettingPresenter
import com.elnedex.elnedex.mvp.login.view.fragment.SettingBrandFragment
import com.elnedex.elnedex.mvp.login.view.fragment.SettingCategoryFragment
import com.elnedex.elnedex.mvp.login.view.fragment.SettingGenderFragment
import com.elnedex.elnedex.mvp.login.view.fragment.SettingRegionFragment
import com.elnedex.elnedex.mvp.login.view.fragment.SettingStyleFragment
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.ControlScrollViewPager
import com.elnedex.elnedex.widget.IconFontTextView
import org.greenrobot.eventbus.EventBus

class UserLikeSettingActivity : BaseInjectActivity<UserLikeSettingPresenter>(),
    UserLikeSettingContract.View {
    /**
     * Holds the keys gender, regionList, specialRegionList, styleList, specialStyleList, brands,
     * specialBrands, subscribeBrand, categoryList and specialCategoryList. The same map object is
     * passed to the presenter, so any key a step never wrote is simply absent.
     */
    private var mDataMap:HashMap<String,Any> =HashMap()
    /**
     * The reset button casts whichever page is current to OnResetClickListener, and
     * onGenderSelected casts every page except SettingGenderFragment, so a page without that
     * interface throws ClassCastException there.
     */
    private val mFragments = ArrayList<Fragment>()//Fragment的数组
    override fun initStatusBar() {
        super.initStatusBar()
        App.instance.addTempActivity(this)
        StatusBarUtil.setTransparentForWindow(this)//透明状态栏
        StatusBarUtil.setLightMode(this)//状态栏字体黑色
        //获取状态栏高度
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // The spacer view takes the status bar height so the content starts below the transparent
        // bar.
        findViewById<View>(R.id.mViewStatus).layoutParams.height = statusBarHeight
    }


    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        initViewPager()
        findViewById<TextView>(R.id.mTvReset).setOnClickListener {
            (mFragments[findViewById<ControlScrollViewPager>(R.id.mVpSetting).currentItem] as OnResetClickListener).onReset()
        }
        findViewById<IconFontTextView>(R.id.mTvBack).setOnClickListener {
            onBack()
        }
    }


    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_user_like_setting


    private fun initViewPager() {
        // With swiping off, pages change only through the setCurrentItem calls in the selection
        // and back handlers.
        findViewById<ControlScrollViewPager>(R.id.mVpSetting).isScrollEnabled(false)
        mFragments.add(SettingGenderFragment())
        mFragments.add(SettingRegionFragment())
        mFragments.add(SettingStyleFragment())
        mFragments.add(SettingBrandFragment())
        mFragments.add(SettingCategoryFragment())
        val mFragmentAdapter =
            FragmentAdapter(supportFragmentManager, mFragments, true)//设置适配器

        findViewById<ControlScrollViewPager>(R.id.mVpSetting).adapter = mFragmentAdapter
        findViewById<ControlScrollViewPager>(R.id.mVpSetting).currentItem = 0
        // A limit of 5 keeps every other page of the five alive, so the choices on a page survive
        // moving back and forth.
        findViewById<ControlScrollViewPager>(R.id.mVpSetting).offscreenPageLimit = 5
        // Adds one 8dp dot with 4dp side margins for each fragment, so the indicator always has as
        // many dots as there are pages.
        mFragments.forEach {
            val mView = View(this)
            val layoutParams = LinearLayout.LayoutParams(AppUtils.dp2px(8f), AppUtils.dp2px(8f))
            layoutParams.leftMargin = AppUtils.dp2px(4f)
            layoutParams.rightMargin = AppUtils.dp2px(4f)
            mView.layoutParams = layoutParams
            mView.setBackgroundResource(R.drawable.app_gray_point_selector)
            findViewById<LinearLayout>(R.id.mLlPoint).addView(mView)
        }
        // The page-change listener is added only after the first page is set, so the dot for page
        // 0 is marked here by hand.
        findViewById<LinearLayout>(R.id.mLlPoint).getChildAt(findViewById<ControlScrollViewPager>(R.id.mVpSetting).currentItem)?.isSelected =true
        findViewById<ControlScrollViewPager>(R.id.mVpSetting).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectedPoint(position)
            }

        })
    }

    private fun selectedPoint(position: Int) {
        // count is the last child index. For 5 dots it is 4, and selecting page 2 leaves only dot
        // 2 selected.
        val count = findViewById<LinearLayout>(R.id.mLlPoint).childCount - 1
        (0..count).forEach {
            findViewById<LinearLayout>(R.id.mLlPoint).getChildAt(it)?.isSelected = it == position
        }
    }

    /**
     * The first pick, with no gender stored, posts event 23. A different gender from the stored
     * one clears all stored answers, posts event 23 and resets every page except the gender page.
     * Re-picking the same gender keeps everything. For example, stored A and then picking B leaves
     * the map holding only gender=B.
     */
    fun onGenderSelected(mSelectedGenderValue: String) {
        if(mDataMap["gender"] ==null) EventBus.getDefault().post(
            BaseEventBean(
                23
            )
        )
        if(mDataMap["gender"] !=null && mDataMap["gender"] !=mSelectedGenderValue){
            mDataMap.clear()
            EventBus.getDefault().post(
                BaseEventBean(
                    23
                )
            )
            mFragments.forEach {
                if(it !is SettingGenderFragment){
                    (it as OnResetClickListener).onReset()
                }
            }
        }
        mDataMap["gender"] =mSelectedGenderValue
        // Each selection step except the last moves the pager one page forward with animation.
        findViewById<ControlScrollViewPager>(R.id.mVpSetting).setCurrentItem(
            findViewById<ControlScrollViewPager>(
                R.id.mVpSetting
            ).currentItem + 1,true
        )

    }

    fun onRegionSelected(
        selectedRegionValue: ArrayList<String>,
        mParticularFollow: String?
    ) {
        mDataMap["regionList"] =selectedRegionValue
        // A blank value removes any earlier specialRegionList from the map.
        if(!mParticularFollow.isNullOrBlank()){
            // Only one special region is kept, wrapped in a one-element list.
            mDataMap["specialRegionList"] =listOf(mParticularFollow)
        } else {
            mDataMap.remove("specialRegionList")
        }


        findViewById<ControlScrollViewPager>(R.id.mVpSetting).setCurrentItem(
            findViewById<ControlScrollViewPager>(
                R.id.mVpSetting
            ).currentItem + 1,true
        )

    }

    fun onStyleSelected(
        mSelectedStyleValue: ArrayList<String>,
        mParticularFollowList: ArrayList<String>
    ) {
        mDataMap["styleList"] =mSelectedStyleValue
        mDataMap["specialStyleList"] =mParticularFollowList

        findViewById<ControlScrollViewPager>(R.id.mVpSetting).setCurrentItem(
            findViewById<ControlScrollViewPager>(
                R.id.mVpSetting
            ).currentItem + 1,true
        )

    }

    fun onBrandSelected(
        mFollowList: ArrayList<String>,
        mParticularFollowList: ArrayList<String>,
        mIsFollow: Boolean
    ) {
        mDataMap["brands"] =mFollowList
        mDataMap["specialBrands"] =mParticularFollowList
        mDataMap["subscribeBrand"] =mIsFollow

        findViewById<ControlScrollViewPager>(R.id.mVpSetting).setCurrentItem(
            findViewById<ControlScrollViewPager>(
                R.id.mVpSetting
            ).currentItem + 1,true
        )

    }

    fun onCategorySelected(
        mSelectedCategoryValue: ArrayList<String>,
        mParticularFollowList: ArrayList<String>
    ) {
        mDataMap["categoryList"] =mSelectedCategoryValue
        mDataMap["specialCategoryList"] =mParticularFollowList
        // The category page is the last one, so instead of moving forward it starts the save. The
        // pager stays where it is until onSaveSuccess.
        saveSettingInfo()
    }

    private fun saveSettingInfo() {
        mPresenter.saveSettingInfo(mDataMap)
    }

    override fun onSaveSuccess() {
        startActivity(Intent(this,SettingRecommendBloggerActivity::class.java))
        // Event 51 lets UserLikeActivity mark itself as saved and finish, so setting_guide stays
        // true.
        EventBus.getDefault().post(BaseEventBean(51))
        finish()
    }



    /**
     * The system back key follows the same page-by-page path as the on-screen back icon.
     */
    override fun onBackPressed() {
        onBack()
    }

    private fun onBack() {
        val currentItem = findViewById<ControlScrollViewPager>(R.id.mVpSetting).currentItem
        // On page 0, back leaves the wizard, and the answers in mDataMap are never sent to the
        // presenter.
        if(currentItem ==0){
            clearLoginStatus()
        }else findViewById<ControlScrollViewPager>(R.id.mVpSetting).setCurrentItem(
            findViewById<ControlScrollViewPager>(R.id.mVpSetting).currentItem - 1,true
        )
    }

    private fun clearLoginStatus() {
        finish()
    }
}
