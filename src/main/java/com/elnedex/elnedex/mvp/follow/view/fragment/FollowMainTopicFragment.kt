/*
 * Shows the user's followed topics in a pull-to-refresh list backed by FollowMainTopicPresenter.
 * The first page is requested from loadData, from a pull-to-refresh, from onRefresh and from
 * matching EventBus events. The presenter answers through the view callbacks, which replace or
 * append adapter data and set the adapter's load-more state. Paging runs through the adapter's
 * load-more listener, and the search box opens SearchActivity with a shared-element transition.
 * The fragment registers with EventBus in initWidget and unregisters in onDestroy.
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
import com.elnedex.elnedex.mvp.follow.impl.FollowMainTopicContract
import com.elnedex.elnedex.mvp.follow.presenter.FollowMainTopicPresenter
import com.elnedex.elnedex.mvp.follow.view.activity.FollowAllActivity
import com.elnedex.elnedex.mvp.follow.view.adapter.FollowMainTopicAdapter
import com.elnedex.elnedex.mvp.home.view.fragment.OnFollowFragmentRefresh
import com.elnedex.elnedex.mvp.ins.view.activity.InsPictureListActivity
import com.elnedex.elnedex.mvp.ins.view.activity.InsTopicDetailActivity
import com.elnedex.elnedex.mvp.search.model.SearchTopicBean
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration

import kotlinx.android.synthetic.main.fragment_follow_topic.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FollowMainTopicFragment : BaseInjectFragment<FollowMainTopicPresenter>(), FollowMainTopicContract.View,OnFollowFragmentRefresh {


    /**
     * Created in initRecycler, which initWidget calls; any presenter callback that arrives before
     * that would throw UninitializedPropertyAccessException.
     */
    private lateinit var mTopicAdapter: FollowMainTopicAdapter

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_follow_topic

    override fun loadData() {
        super.loadData()
        // Only this initial request passes true; the refresh and event paths pass false.
        mPresenter.getFirstPageList(true)
    }

    override fun initWidget() {
        super.initWidget()
        EventBus.getDefault().register(this)
        viewEditBg.setOnClickListener {
            startActivityWithTransition()
        }
        // The refresh layout's own load-more is off because paging is driven by the adapter's
        // load-more listener set in initRecycler.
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
        mTopicAdapter = FollowMainTopicAdapter(R.layout.item_follow_main_brand)
        mRvList.adapter = mTopicAdapter
        mRvList.addItemDecoration(
            RecyclerItemDecoration(
                17, AppUtils.dp2px(16F)
            )
        )
        val emptyLayout = layoutInflater.inflate(
            R.layout.empty_follow_topic_view,
            mRvList,
            false
        )
        // The empty-state button sends the user to InsPictureListActivity.
        emptyLayout.findViewById<TextView>(R.id.mTvGoFollow).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    InsPictureListActivity::class.java
                )
            )
        }
        mTopicAdapter.setEmptyView(emptyLayout)
        // The empty view is only shown once the first page has arrived
        mTopicAdapter.isUseEmpty(false)
        // Next pages arrive through onAddListResult, and failures arrive through
        // onListResultNextError.
        mTopicAdapter.setOnLoadMoreListener({
            mPresenter.getMorePageList()
        }, mRvList)

        // The cast assumes every adapter item is a SearchTopicBean. A null topicId or content is
        // sent as an empty string.
        mTopicAdapter.setOnItemClickListener { adapter, _, position ->
            val bean =
                adapter.data[position] as SearchTopicBean
            val intent1 = Intent(
                activity,
                InsTopicDetailActivity::class.java
            )
            intent1.putExtra("id", bean.topicId ?: "")
            intent1.putExtra("sub", false)
            intent1.putExtra("name", bean.content ?: "")
            startActivity(intent1)
            // Only the local bean is changed here, and notifyDataSetChanged redraws every row to
            // show the new status.
            bean.recentStatus = "1"
            adapter.notifyDataSetChanged()
        }

    }

    private fun startActivityWithTransition() {
        // These transition names have to match the Pair names passed below for the shared-element
        // animation to link the views.
        ViewCompat.setTransitionName(etSearch, "etSearch")
        ViewCompat.setTransitionName(ivSearch, "ivSearch")
        ViewCompat.setTransitionName(viewEditBg, "viewEditBg")
        val intent = Intent(activity, SearchActivity::class.java)
        val options = ActivityOptions.makeSceneTransitionAnimation(
            activity,
            Pair<View, String>(etSearch, "etSearch"),
            Pair<View, String>(ivSearch, "ivSearch"),
            Pair<View, String>(viewEditBg, "viewEditBg")
        ).toBundle()
        intent.putExtra("type", 5)
        startActivity(intent, options)
    }

    /**
     * Reacts only to event ids 26 and 23 and ignores all others; each match reloads the first page
     * without the initial flag.
     */
    @Subscribe
    fun refreshBrandList(baseEventBean: BaseEventBean) {
        if (baseEventBean.eventId == 26 || baseEventBean.eventId == 23) {
            mPresenter.getFirstPageList(false)
        }
    }

    /**
     * Only stops the refresh spinner and leaves the current list and load-more state as they are.
     */
    override fun onListResultEmptyError() {
        mSrlList.finishRefresh()
    }

    override fun onListResultNextError() {
        // Marks load-more as failed so the adapter can offer to retry the next page.
        mTopicAdapter.loadMoreFail()
        mSrlList.finishRefresh()
    }

    override fun onNewListResult(
        list: ArrayList<SearchTopicBean>?,
        notMore: Boolean
    ) {
        // The empty view is enabled here, so a null or empty first page now shows the empty
        // layout.
        mTopicAdapter.isUseEmpty(true)
        mSrlList.finishRefresh()
        mTopicAdapter.setNewData(list)
        if (notMore) {
            mTopicAdapter.loadMoreEnd()
        } else {
            mTopicAdapter.loadMoreComplete()
        }
    }

    override fun onAddListResult(
        list: ArrayList<SearchTopicBean>?,
        notMore: Boolean
    ) {
        // A null or empty page adds nothing, but the load-more state below is still updated.
        if (!list.isNullOrEmpty()) {
            mTopicAdapter.addData(list)
        }
        if (notMore) {
            mTopicAdapter.loadMoreEnd()
        } else {
            mTopicAdapter.loadMoreComplete()
        }
    }

    override fun onRefresh() {
        // Hides the loading overlay before refreshing, so it cannot cover the list.
        if (viewLoading.visibility == View.VISIBLE) {
            viewLoading.visibility = View.GONE
        }
        scrollToTop()
        // autoRefresh fires the refresh listener, which leads to getFirstPageList(false).
        mSrlList.autoRefresh()
    }

    /**
     * Shows the count on FollowAllActivity's tab; HomeActivity, its host here, has no such tab.
     */
    override fun onNumSuc(total: Int) {
        (activity as? FollowAllActivity)?.setTopicNum(total)
    }

    private fun scrollToTop() {
        // initRecycler sets a LinearLayoutManager. An offset of 0 puts the first item flush with
        // the top edge.
        val linearLayoutManager = mRvList.layoutManager as LinearLayoutManager
        linearLayoutManager.scrollToPositionWithOffset(0, 0)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initWidget, and events stay delivered until the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

}
