/*
 * Shows one topic: its title, a follow toggle, and two picture fragments in a tabbed pager.
 * initWidget reads the id, sub and name extras; loadData then asks the presenter for details and
 * records the topic as recent. Because loadData uses mTopicId, it sends an empty id if it runs
 * before initWidget. The follow state changes through the button, the presenter's resetSub
 * callback and EventTopicFollowModel events.
 */
package com.elnedex.elnedex.mvp.ins.view.activity

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.ins.impl.InsTopicDetailContract
import com.elnedex.elnedex.mvp.ins.presenter.InsTopicDetailPresenter
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureHotFragment
import com.elnedex.elnedex.mvp.ins.view.fragment.InsPictureNewFragment
import com.elnedex.elnedex.mvp.picture.model.EventTopicFollowModel
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.LoadingButton
import kotlinx.android.synthetic.main.activity_topic_detail.*
import org.greenrobot.eventbus.Subscribe

class InsTopicDetailActivity :
  BaseInjectActivity<InsTopicDetailPresenter>(), InsTopicDetailContract.View {

	private var mfragmentAdapter: FragmentAdapter? = null

	/**
	 * Stays empty until initWidget copies the id extra into it. Event matching compares against
	 * this value.
	 */
	private var mTopicId = ""


	private var mIsSub = false

	private val mFragments = ArrayList<Fragment>()

	override fun initPresenter() {
		super.initPresenter()
		mPresenter.attachView(this)
	}

	override fun initInject() {
		super.initInject()
		activityComponent.inject(this)
	}

	override fun initStatusBar() {
		super.initStatusBar()
		mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
		StatusBarUtil.setLightMode(this)
		StatusBarUtil.setColorWhileText(this, AppUtils.getColor(R.color.white))
	}

	override fun loadData() {
		super.loadData()

		mPresenter.getInsDetail(mTopicId)

		mPresenter.addRecentTopic(mTopicId)
	}

	/**
	 * Returns the title currently shown, which is the name extra set in initWidget.
	 */
	fun getTopicName():String {
		return mTvTitle.text.toString()
	}

	override fun onDestroy() {
		super.onDestroy()
	}

	override fun initWidget() {
		super.initWidget()

		mIsSub = intent.getBooleanExtra("sub",false)

		mTopicId = intent.getStringExtra("id") ?: ""

		mTvTitle.text = intent.getStringExtra("name")


		if (mIsSub) {
			mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
		}
		else {
			mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
		}

		// While the button is loading, neither branch matches, so further taps are ignored until
		// resetSub or an event sets a final state.
		mTvFollow.setOnClickListener {

			val oldStatus = mTvFollow.mCurrentStatus

			when (oldStatus) {


				LoadingButton.STATUS_SELECTED -> {

					mTvFollow.changeStatus(LoadingButton.STATUS_LOADING)
					mPresenter.unFollow(mTopicId)
				}
				LoadingButton.STATUS_UNSELECTED -> {
					mTvFollow.changeStatus(LoadingButton.STATUS_LOADING)
					mPresenter.follow(mTopicId)
				}
			}
		}

		var titles = resources.getStringArray(R.array.array_ins)

		val f1 = InsPictureHotFragment()

		val bundle = Bundle()
		// One bundle is shared by both fragments, and its topicId entry is filled from the name
		// extra.
		bundle.putString("topicId",intent.getStringExtra("name"))
		f1.arguments = bundle

		val f2 = InsPictureNewFragment()

		f2.arguments = bundle

		// The New fragment goes first, so the first title in array_ins labels it.
		mFragments.add(f2)
		mFragments.add(f1)

		mfragmentAdapter = FragmentAdapter(supportFragmentManager, titles, mFragments, false)
		mVp.adapter = mfragmentAdapter
		mVp.offscreenPageLimit = 2
		// setViewPager ties the tabs to the pager directly, which is why the select listener below
		// can stay empty.
		mSlTl.setViewPager(mVp,titles)
		mSlTl.setOnTabSelectListener(object:OnTabSelectListener {
			override fun onTabReselect(position: Int) {

			}

			override fun onTabSelect(position: Int) {

			}

		})
		// Marks the first tab selected at start so it matches the pager's initial page.
		mSlTl.onPageSelected(0)

	}

	override fun getLayoutId(): Int {
		return R.layout.activity_topic_detail
	}

	/**
	 * Events for other topics are ignored. A matching event overwrites the local follow state
	 * without calling the presenter.
	 */
	@Subscribe
	fun onTopicFollowEventPost(event:EventTopicFollowModel) {
		if (mTopicId == event.topicId)
		{
			mIsSub = event.isFollow
			if (mIsSub) {
				mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
			}
			else {
				mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
			}
		}
	}

	/**
	 * The presenter's result after follow or unFollow takes the button out of its loading state.
	 */
	override fun resetSub(isFollow: Boolean) {
		mIsSub = isFollow
		Log.d("mIsSub",mIsSub.toString())
		if (mIsSub) {
			mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
		}
		else {
			mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
		}
	}

}
