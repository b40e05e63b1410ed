/*
 * Shows the user's followed brands in a pull-to-refresh list whose pages come from an injected
 * presenter that is attached to this view during setup. The first page loads from loadData, while
 * pull-to-refresh, onRefresh and the EventBus events with ids 19 or 23 reload it; scrolling to the
 * end asks the presenter for the next page. The presenter's callbacks replace or append adapter
 * data and close the refresh and load-more states. Tapping a row opens one of two detail screens
 * and marks that row as recent, and the search box opens a search screen with a shared-element
 * transition.
 */
package com.elnedex.elnedex.mvp.follow.view.fragment

import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.brand.view.activity.BrandActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDateDetailActivity
import com.elnedex.elnedex.mvp.follow.impl.FollowMainBrandContract
import com.elnedex.elnedex.mvp.follow.model.FollowMainBrandBean
import com.elnedex.elnedex.mvp.follow.presenter.FollowMainBrandPresenter
import com.elnedex.elnedex.mvp.follow.view.adapter.FollowMainBrandAdapter
import com.elnedex.elnedex.mvp.home.view.fragment.OnFollowFragmentRefresh
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingDetailActivity
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration

import kotlinx.android.synthetic.main.fragment_follow_brand.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FollowMainBrandFragment :
    BaseInjectFragment<FollowMainBrandPresenter>(),
    FollowMainBrandContract.View, OnFollowFragmentRefresh {
    /**
     * Assigned in initRecycler, which runs from initWidget; the presenter callbacks below use it.
     */
    private lateinit var mBrandAdapter: FollowMainBrandAdapter

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun loadData() {
        super.loadData()
        // Passes true only here; every refresh path passes false.
        mPresenter.getFirstPageList(true)
    }

    override fun initWidget() {
        super.initWidget()
        // Registered here and unregistered only in onDestroy, so events reach this fragment for
        // its whole life.
        EventBus.getDefault().register(this)
        viewEditBg.setOnClickListener {
            startActivityWithTransition()
        }
        // Paging is driven by the adapter's load-more listener, so the refresh layout only handles
        // pull-to-refresh.
        mSrlList.setEnableLoadMore(false)
        mSrlList.setEnableOverScrollBounce(false)
        mSrlList.setEnableOverScrollDrag(false)
        mSrlList.setEnableNestedScroll(true)
        mSrlList.setOnRefreshListener {
            mPresenter.getFirstPageList(false)
        }
        initRecycler()
    }

    private fun initRecycler() {
        mRvList.layoutManager = LinearLayoutManager(activity)
        mBrandAdapter = FollowMainBrandAdapter(R.layout.item_follow_main_brand)
        mRvList.adapter = mBrandAdapter
        mRvList.addItemDecoration(
            RecyclerItemDecoration(
                17,
                AppUtils.dp2px(16f)
            )
        )
        val emptyView =
            layoutInflater.inflate(
                R.layout.empty_follow_brand_view,
                mRvList,
                false
            )
        emptyView.findViewById<TextView>(R.id.mTvGoFollow).setOnClickListener {
            startActivity(Intent(activity, BrandActivity::class.java))
        }
        mBrandAdapter.setEmptyView(emptyView)
        // The empty view stays hidden until the first result arrives, so the go-follow prompt does
        // not flash before loading; onNewListResult turns it on.
        mBrandAdapter.isUseEmpty(false)
        // Passing mRvList lets the adapter fire getMorePageList when the list is scrolled to its
        // end.
        mBrandAdapter.setOnLoadMoreListener({
            mPresenter.getMorePageList()
        }, mRvList)

        mBrandAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as FollowMainBrandBean
            // A platformId of 2 opens the publish-meeting detail with show fields; any other value
            // opens the brand date detail with type "DATE".
            when (item.platformId) {
                2 -> {
                    startActivity(
                        Intent(
                            activity,
                            PublishMeetingDetailActivity::class.java
                        ).putExtra("brand", item.brand)
                            .putExtra("type", item.showClassify)
                            .putExtra("city", item.city)
                            .putExtra("showId", item.showId)
                            .putExtra("season", item.season)
                    )
                }
                //日程
                else -> {
                    startActivity(
                        Intent(
                            activity,
                            BrandDateDetailActivity::class.java
                        ).putExtra("brand", item.brand)
                            .putExtra("date", item.sourceTime)
                            .putExtra("season", item.season)
                            .putExtra("type", "DATE")
                    )
                }
            }

            // After the detail screen starts, the tapped row is marked recent with "1", and
            // notifyDataSetChanged redraws every row so that row's display updates.
            val item1 = adapter.data[position] as FollowMainBrandBean
            item1.recentStatus = "1"
            adapter.notifyDataSetChanged()
        }
    }

    private fun startActivityWithTransition() {
        // These names match the strings in the pairs below, which the transition uses to pair each
        // view with its counterpart in SearchActivity.
        ViewCompat.setTransitionName(etSearch, "etSearch")
        ViewCompat.setTransitionName(ivSearch, "ivSearch")
        ViewCompat.setTransitionName(viewEditBg, "viewEditBg")
        val intent = Intent(activity, SearchActivity::class.java)
        val optionsCompat = ActivityOptions.makeSceneTransitionAnimation(
            activity,
            Pair(etSearch as View, "etSearch"),
            Pair(ivSearch as View, "ivSearch"),
            Pair(viewEditBg as View, "viewEditBg")
        ).toBundle()
        intent.putExtra("type", 3)
        startActivity(intent, optionsCompat)
    }

    @Subscribe
    fun refreshBrandList(baseEventBean: BaseEventBean) {
        // Only ids 19 and 23 reload the first page; all other events are ignored.
        if (baseEventBean.eventId == 19 ||
            baseEventBean.eventId == 23
        ) {
            mPresenter.getFirstPageList(false)
        }
    }

    /**
     * Only stops the refresh spinner; the current list is left unchanged.
     */
    override fun onListResultEmptyError() {
        mSrlList.finishRefresh()
    }

    override fun onListResultNextError() {
        // Marks the load-more as failed so the adapter can offer a retry, and also stops any
        // running refresh.
        mBrandAdapter.loadMoreFail()
        mSrlList.finishRefresh()
    }

    override fun onNewListResult(list: ArrayList<FollowMainBrandBean>?, notMore: Boolean) {
        // From here on an empty result shows the go-follow view.
        mBrandAdapter.isUseEmpty(true)
        mSrlList.finishRefresh()
        mBrandAdapter.setNewData(list)
        // If notMore is true, paging stops; if false, the next scroll to the end requests another
        // page.
        if (notMore) {
            mBrandAdapter.loadMoreEnd()
        } else {
            mBrandAdapter.loadMoreComplete()
        }
    }

    override fun onAddListResult(list: ArrayList<FollowMainBrandBean>?, notMore: Boolean) {
        // A null or empty page adds nothing, but the load-more state is still settled below.
        if (!list.isNullOrEmpty()) {
            mBrandAdapter.addData(list)
        }
        if (notMore) {
            mBrandAdapter.loadMoreEnd()
        } else {
            mBrandAdapter.loadMoreComplete()
        }
    }

    override fun onRefresh() {
        // Drops the loading overlay, then scrolls to the top so autoRefresh shows its header and
        // fires the refresh listener, which reloads the first page.
        if (viewLoading.visibility == View.VISIBLE) {
            viewLoading.visibility = View.GONE
        }
        scrollToTop()
        mSrlList.autoRefresh()
    }

    private fun scrollToTop() {
        (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }

    /**
     * Unregisters in onDestroy to match the registration in initWidget.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow_brand
    }
}
