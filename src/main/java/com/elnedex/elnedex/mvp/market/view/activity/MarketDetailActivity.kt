/*
 * Shows a two-column, paged grid of market season entries for the market name passed in the
 * "market" extra, with MarketDetailPresenter feeding it through the MarketDetailContract.View
 * callbacks. The base activity's hooks inject and attach the presenter, set up the status bar and
 * the recycler, and then loadData requests the first page. After that, the adapter's load-more
 * listener requests each following page. The presenter replies with onNewListResult to replace the
 * list or onAddListResult to append to it, and both log a page-load track event. Tapping an entry
 * opens MarketDateDetailActivity for that entry's season.
 */
package com.elnedex.elnedex.mvp.market.view.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.market.impl.MarketDetailContract
import com.elnedex.elnedex.mvp.market.model.MarketListBean
import com.elnedex.elnedex.mvp.market.presenter.MarketDetailPresenter
import com.elnedex.elnedex.mvp.market.view.adapter.MarketSeasonAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_market_detail.*
import kotlinx.android.synthetic.main.empty_search.view.*

class MarketDetailActivity: BaseInjectActivity<MarketDetailPresenter>(), MarketDetailContract.View {

    private lateinit var mMarketAdapter: MarketSeasonAdapter

    override fun getLayoutId(): Int = R.layout.activity_market_detail

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
        // A missing "market" extra becomes an empty string, so init always gets a non-null value;
        // the same fallback sets the title in initWidget.
        mPresenter.init(intent.getStringExtra("market") ?: "")
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstMarketList()
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // The spacer view takes the status bar's height, so the content starts below the
        // transparent bar.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initWidget() {
        super.initWidget()
        initRecycler()
        mTvTitle.text = intent.getStringExtra("market") ?: ""
        mTvBack.setOnClickListener {
            finish()
        }
    }

    private fun setEmptyView() {
        var errorView = this.layoutInflater.inflate(R.layout.empty_search, mRvList, false)
        errorView.mTvMsg.setText(R.string.empty_data)
        mMarketAdapter.emptyView = errorView
        mMarketAdapter.isUseEmpty(false)

    }

    override fun onListResultEmptyError() {
        setEmptyView()
    }

    override fun onListResultNextError() {
        mMarketAdapter.loadMoreFail()
    }

    override fun onNewListResult(list: ArrayList<MarketListBean>?, noMore: Boolean) {
        // The adapter's empty view is turned on before new data arrives, so an empty first page
        // can show it.
        mMarketAdapter.isUseEmpty(true)
        if ((list?.size ?: 0) != 0) {
            // page number and number of loaded items
            val trackData = arrayListOf(
                (mPresenter.mStart / 27 + 1).toString(),
                (list?.size ?: 0).toString()
            )
            // The page string is mStart / 27 + 1, so an mStart of 54 logs page "3"; a null or
            // empty list logs nothing.
            TrackLogManager.writeUserTrackLog("market_detail", dataType = "market", code = ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE, list = trackData)
        }
        (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        // The grid is first scrolled back to the top, and then the whole list is replaced with the
        // new page.
        mMarketAdapter.setNewData(list)
        // loadMoreEnd stops further load-more calls, while loadMoreComplete lets scrolling near
        // the end call getNextPageMarket again.
        if (noMore) {
            mMarketAdapter.loadMoreEnd()
        } else {
            mMarketAdapter.loadMoreComplete()
        }
    }

    override fun onAddListResult(list: ArrayList<MarketListBean>?, noMore: Boolean) {
        if (!list.isNullOrEmpty()) {
            // A null or empty page is not added, but the paging state below is still updated.
            mMarketAdapter.addData(list)
        }
        if ((list?.size ?: 0) != 0) {
            // page number and number of loaded items
            val trackData = arrayListOf(
                (mPresenter.mStart / 27 + 1).toString(),
                (list?.size ?: 0).toString()
            )
            TrackLogManager.writeUserTrackLog("market_detail", dataType = "market", code = ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE, list = trackData)
        }
        if (noMore) {
            mMarketAdapter.loadMoreEnd()
        } else {
            mMarketAdapter.loadMoreComplete()
        }
    }

    private fun initRecycler() {
        // GridLayoutManager is a subclass of LinearLayoutManager, which is why the cast in
        // onNewListResult works.
        mRvList.layoutManager = GridLayoutManager(this, 2)
        mMarketAdapter = MarketSeasonAdapter(this, R.layout.item_publish_meeting)
        // Load-more fires once 15 items or fewer remain past the visible ones.
        mMarketAdapter.setPreLoadNumber(15)
        mRvList.adapter = mMarketAdapter
        mRvList.addItemDecoration(RecyclerItemDecoration(11, AppUtils.dp2px(2F), 0))
        mMarketAdapter.setOnLoadMoreListener({
            mPresenter.getNextPageMarket()
        }, mRvList)
        mMarketAdapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(AppUtils.appContext, MarketDateDetailActivity::class.java)
            intent.putExtra("market", (adapter.data[position] as MarketListBean).marketName)
            intent.putExtra("date", (adapter.data[position] as MarketListBean).sourceTime)
            intent.putExtra("season", (adapter.data[position] as MarketListBean).season)
            intent.putExtra("type", "season")
            startActivity(intent)
            (adapter.data[position] as MarketListBean).recentStatus = "1"
            adapter.notifyDataSetChanged()

        }

    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setLightMode(this)
        // This runs on every resume, including the return from the date detail screen, so each one
        // writes a track log.
        TrackLogManager.writeTrackLog("market_detail")
    }

}
