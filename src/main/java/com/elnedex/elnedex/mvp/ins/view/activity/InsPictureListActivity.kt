/*
 * Shows a screen with two picture fragments in a tabbed pager under one pull-to-refresh layout,
 * plus a short hot-topic list filled by the presenter. initWidget sets up the widgets and pager,
 * then loadData asks the presenter for hot topics, which return through onGetHotTopicListSuc. A
 * refresh gesture goes to whichever fragment is on screen, and the indicator stops only when
 * endRefresh is called. The tab strip and pager keep each other's selection in step through paired
 * listeners.
 */
package com.elnedex.elnedex.mvp.ins.view.activity

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.ins.impl.InsPictureListContract
import com.elnedex.elnedex.mvp.ins.model.InsTopicBean
import com.elnedex.elnedex.mvp.ins.presenter.InsPictureListPresenter
import com.elnedex.elnedex.mvp.ins.view.adapter.HotTopicAdapter
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureHotFragment
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureNewFragment
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_ins_picture_list.*
import org.greenrobot.eventbus.EventBus

class InsPictureListActivity  :
    BaseInjectActivity<InsPictureListPresenter>(), InsPictureListContract.View {

	/**
	 * Index 0 holds InsPictureNewFragment and index 1 holds InsPictureHotFragment; the refresh
	 * listener's casts depend on this order.
	 */
	private var mFragmentList: ArrayList<Fragment>? = null

	private var mHotTopicAdapter:HotTopicAdapter? = null

	override fun initInject() {
		activityComponent.inject(this)
	}

	override fun initPresenter() {
		super.initPresenter()
		mPresenter.attachView(this)
	}

	override fun initStatusBar() {
		StatusBarUtil.setColorWhileText(this, AppUtils.getColor(R.color.yellow_f0bf04))
	}

	override fun initWidget() {
		super.initWidget()

		//列表无加载更多
		mSrlList.setEnableLoadMore(false)
		mSrlList.setEnableOverScrollBounce(false)
		mSrlList.setEnableOverScrollDrag(false)
		mSrlList.setEnableNestedScroll(true)
		// Page 0 refreshes the New fragment and any other page refreshes the Hot fragment. The
		// listener never finishes the refresh itself.
		mSrlList.setOnRefreshListener {
			if (mVpIns.currentItem == 0) {
				(mFragmentList?.get(0) as InsPictureNewFragment).refreshList()
			}
			else {
				(mFragmentList?.get(1) as InsPictureHotFragment).refreshList()
			}
		}

		//达人查找
		mIconFindBlogger.setOnClickListener {
			val intent = Intent(this,InsBloggerFindActivity::class.java)
			startActivity(intent)
		}

		initRecommendList()

		initViewPager()

	}

	/**
	 * A null or empty list hides the whole hot-topic block and stops. Otherwise it builds a fresh
	 * adapter on each call and shows at most five topics.
	 */
	override fun onGetHotTopicListSuc(list: ArrayList<InsTopicBean>?) {

		if (list.isNullOrEmpty())
		{
			mClHotTopic.visibility = View.GONE
			return
		}
		else
		{
			mClHotTopic.visibility = View.VISIBLE
		}

		// The click captures the full list, not the trimmed one. It is sent as JSON in a sticky
		// event so a subscriber that registers after the new screen starts can still receive it.
		mViewRightClick.setOnClickListener {
			var strList = GsonUtil.mGson.toJson(list)
			EventBus.getDefault().postSticky(BaseEventBean(58,strList))

			var intent = Intent(this,HotTopicDetailActivity::class.java)

			startActivity(intent)
		}

		mHotTopicAdapter = HotTopicAdapter()

		mHotTopicAdapter?.apply {

			// Opens topic detail with sub set to false, so that screen starts in the unfollowed
			// state. A null id or content is sent as an empty string.
			setOnItemClickListener { adapter, view, position ->
				var bean:InsTopicBean? = mHotTopicAdapter?.data?.get(position)

				var intent = Intent(this@InsPictureListActivity,InsTopicDetailActivity::class.java)
				intent.putExtra("id",bean?.topicId ?: "")
				intent.putExtra("sub" ,false)
				intent.putExtra("name",bean?.content ?: "")

				startActivity(intent)
			}

		}
		mRvHotTopic.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
		mRvHotTopic.adapter = mHotTopicAdapter
		// With 8 topics, subList(0,5) shows the first 5, while the right-side click still passes
		// all 8.
		if (list.size > 5) {
			mHotTopicAdapter?.setNewData(list.subList(0,5))
		}
		else {
			mHotTopicAdapter?.setNewData(list)
		}
	}

	/**
	 * Stops the indicator started by the refresh listener; until this runs, it stays visible.
	 */
	fun endRefresh() {
		mSrlList.finishRefresh()
	}

	override fun loadData() {
		super.loadData()

		mPresenter.getHotTopicList()
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_ins_picture_list
	}

	private fun initRecommendList() {

		this.mTvBack.setOnClickListener {
			finish()
		}
	}

	private fun initViewPager() {
		val list = ArrayList<String>()
		list.add("  最新  ")
		list.add("  热门  ")
		Log.d("titles",list.get(0) + "/" + list.get(1))

		// The pager title at each index matches the fragment at the same index, so the first title
		// goes with InsPictureNewFragment.
		mFragmentList = ArrayList<Fragment>()
		var f1 = InsPictureHotFragment()
		var f2 = InsPictureNewFragment()
		mFragmentList?.add(f2)
		mFragmentList?.add(f1)

		var f = FragmentAdapter(supportFragmentManager,list.toTypedArray(),mFragmentList!!,false)
		mVpIns.adapter = f

		mSlIns.setTabData(list.toTypedArray())
		mSlIns.setCurrentTab(0)
		// With only two pages, a limit of 2 keeps both fragments alive, so the refresh casts
		// always reach an attached fragment.
		mVpIns.offscreenPageLimit = 2

		// Selecting a tab moves the pager; the page listener below moves the tab back the other
		// way.
		mSlIns.setOnTabSelectListener(object :OnTabSelectListener {
			override fun onTabReselect(position: Int) {

			}

			override fun onTabSelect(position: Int) {
				mVpIns.currentItem = position
			}
		})

		mVpIns.addOnPageChangeListener(object:ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {

			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

			}

			override fun onPageSelected(position: Int) {
				mSlIns.currentTab = position
			}

		})
	}

	override fun onResume() {
		super.onResume()
		// A track log entry is written on every resume, not just the first one.
		TrackLogManager.writeTrackLog("ins")
	}


}
