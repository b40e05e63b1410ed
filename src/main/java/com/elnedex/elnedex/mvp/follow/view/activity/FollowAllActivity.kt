/*
 * Hosts the all-followed screen, a ViewPager of three fragments (blogger, topic, brand) bound to a
 * tab strip whose titles come from the array_follow resource. The presenter is injected in
 * initInject and attached in initPresenter, and initWidget then builds the pages. Switching tabs
 * asks the selected fragment to close its soft keyboard. Every resume writes an "all_followed"
 * track log. The public set*Num methods let callers push counts into the tab strip.
 */
package com.elnedex.elnedex.mvp.follow.view.activity

import android.graphics.Color
import androidx.fragment.app.Fragment

import com.flyco.tablayout.listener.OnTabSelectListener
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.follow.impl.FollowAllContract
import com.elnedex.elnedex.mvp.follow.presenter.FollowAllPresenter
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowBloggerFragment
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowBrandFragment
import com.elnedex.elnedex.mvp.follow.view.fragment.FollowTopicFragment
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_follow_list.*

class FollowAllActivity : BaseInjectActivity<FollowAllPresenter>(), FollowAllContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_follow_list

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    private var mFragments = ArrayList<Fragment>()

    override fun initWidget() {
        super.initWidget()
        initView()
    }

    private fun initView() {
        mTvBack.setOnClickListener { finish() }
        val titles = resources.getStringArray(R.array.array_follow)
        mFragments = ArrayList()
        // The add order must match the casts in onTabSelect: index 0 is the blogger fragment, 1
        // the topic fragment and 2 the brand fragment.
        mFragments.add(FollowBloggerFragment())
        mFragments.add(FollowTopicFragment())
        mFragments.add(FollowBrandFragment())
        val adapter = FragmentAdapter(supportFragmentManager, titles, mFragments, false)
        mVpFollow.adapter = adapter
        mSlTl.setViewPager(mVpFollow, titles)
        mSlTl.onPageSelected(0)
        // With three pages, a limit of 3 keeps every fragment alive while switching tabs, so each
        // keeps its state.
        mVpFollow.offscreenPageLimit = 3
        mSlTl.setOnTabSelectListener(object : OnTabSelectListener {
            // Hide the soft keyboard of the fragment on the selected tab
            override fun onTabSelect(position: Int) {
                // Any position other than 0 or 1 falls through to the brand fragment.
                if (position == 0) {
                    val fragment = mFragments[0] as FollowBloggerFragment
                    fragment.closeInputSoft()
                } else if (position == 1) {
                    val fragment = mFragments[1] as FollowTopicFragment
                    fragment.closeInputSoft()
                } else {
                    val fragment = mFragments[2] as FollowBrandFragment
                    fragment.closeInputSoft()
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })


    }

    override fun onResume() {
        super.onResume()
        TrackLogManager.writeTrackLog("all_followed")
    }

    // Forwards the blogger count to the tab strip's initBloggerNum; the brand and topic setters
    // below follow the same pattern.
    fun setBloggerNum(num: Int) {
        mSlTl.initBloggerNum(num)
    }

    fun setBrandNum(num: Int) {
        mSlTl.initBrandNum(num)
    }

    fun setTopicNum(num: Int) {
        mSlTl.initTopicNum(num)
    }


}
