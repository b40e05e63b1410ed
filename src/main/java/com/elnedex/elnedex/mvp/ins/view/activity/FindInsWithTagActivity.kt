/*
 * Shows account tags of one category as swipeable tabs. The "type" extra sets the title in
 * initWidget and is passed to the presenter in loadData, and the presenter answers through
 * onGetTagSuccess. That callback builds one InsBloggerTagFragment per tag, each given its tag and
 * the type as arguments. It hands them to a FragmentAdapter and to the tab strip along with the
 * same tag array. onResume picks its tracking event by comparing the title text, so it depends on
 * what initTitle set.
 */
package com.elnedex.elnedex.mvp.ins.view.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.ins.impl.FindInsWithTagContact
import com.elnedex.elnedex.mvp.ins.presenter.FindInsWithTagPresenter
import com.elnedex.elnedex.mvp.ins.view.fragment.InsBloggerTagFragment
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_find_ins_with_tag.*

class FindInsWithTagActivity : BaseInjectActivity<FindInsWithTagPresenter>(),
    FindInsWithTagContact.View {

    private var mFragmentList: ArrayList<InsBloggerTagFragment> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_find_ins_with_tag
    }

    // A null or empty list returns at once and leaves any existing tabs unchanged.
    override fun onGetTagSuccess(type: String, list: ArrayList<String>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // Clearing before refilling keeps the fragments in step with the new tags if this callback
        // runs again.
        mFragmentList.clear()
        list.toTypedArray().forEach {
            val fragment = InsBloggerTagFragment()
            val bundle = Bundle()
            bundle.putString("tag", it)
            bundle.putString("type", type)
            fragment.arguments = bundle
            mFragmentList.add(fragment)
        }
        // Tab titles and fragments come from the same list in the same order, so tab i shows
        // fragment i.
        mVpIns.adapter = FragmentAdapter(supportFragmentManager, list.toTypedArray(), mFragmentList, true)
        mStlIns.setViewPager(mVpIns, list.toTypedArray())
        // Selects the tab that matches the pager's current page, which is 0 on the first load.
        mStlIns.currentTab = mVpIns.currentItem
    }

    override fun initInject() {
        this.activityComponent.inject(this)
    }

    override fun initPresenter() {
        this.mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        initTitle()
    }

    private fun initTitle() {
        // A missing extra becomes "", so any value other than "best" gets the hot blogger title.
        val type = intent.getStringExtra("type") ?: ""
        mTvTitle.text = if(type =="best"){ getString(R.string.recommend_ins_blogger)}else{ getString(R.string.hot_blogger)}
        mTvTitle.visibility = View.VISIBLE
    }

    override fun loadData() {
        super.loadData()
        val type = intent.getStringExtra("type") ?: ""
        mPresenter.getBloggerTags(type)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun onResume() {
        super.onResume()
        // The event name follows the title chosen in initTitle rather than reading the extra
        // again.
        val title = mTvTitle.text
        if (title == getString(R.string.recommend_ins_blogger)) {
            TrackLogManager.writeTrackLog("selected_recommended_bloggers")
        } else if (title == getString(R.string.hot_blogger)) {
            TrackLogManager.writeTrackLog("hot_recommended_bloggers")
        }
    }

}
