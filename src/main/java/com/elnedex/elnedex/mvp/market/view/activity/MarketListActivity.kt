/*
 * Shows a paged list of markets, lets the user filter it by opening a filter screen, and opens a
 * detail screen for a tapped market. The presenter loads pages and reports back through
 * onNewListResult, onAddListResult and the two error callbacks, while the activity only drives the
 * adapter. The filter map lives in the presenter: it is sent to the filter screen as JSON, and on
 * return it is parsed, stored again and used for a reload from the first page.
 */
package com.elnedex.elnedex.mvp.market.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.market.impl.MarketListContract
import com.elnedex.elnedex.mvp.market.model.MarketListBean
import com.elnedex.elnedex.mvp.market.presenter.MarketListPresenter
import com.elnedex.elnedex.mvp.market.view.adapter.MarketListAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_market.*

class MarketListActivity : BaseInjectActivity<MarketListPresenter>(),MarketListContract.View{

    // Assigned in initRecycler, which runs from initWidget, so every callback after that can use
    // it.
    private lateinit var mMarketAdapter : MarketListAdapter
    // Inflated once and handed to the adapter; checkResultIsShowEmptyView later toggles its
    // children to pick which empty message shows.
    private var mEmptyView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_market
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // The window is drawn under the status bar, so this placeholder view is given the bar's
        // height to push the content below it.
        val mStatusView = findViewById<View>(R.id.mViewStatus)
        val params = mStatusView.layoutParams
        params.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initWidget() {
        super.initWidget()
        mTvTitle.text = getString(R.string.retail_market)
        mTvTitle.visibility = View.VISIBLE
        // Tapping the title jumps the list back to its first item.
        mTvTitle.setOnClickListener {
            (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
        mTvBack.setOnClickListener { finish() }
        mTvFilter.setOnClickListener { startFilter() }
        initRecycler()
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstMarketList(true)
    }

    private fun initRecycler(){
        mRvList.layoutManager = LinearLayoutManager(this)
        mMarketAdapter = MarketListAdapter(R.layout.item_follow_main_brand)
        mRvList.adapter = mMarketAdapter
        mEmptyView = layoutInflater.inflate(R.layout.empty_brand_list,mRvList,false)
        mEmptyView?.let { mEmptyV ->
            mEmptyV.findViewById<TextView>(R.id.mTvGoFilter)?.setOnClickListener {
                startFilter()
            }
        }
        mRvList.addItemDecoration(RecyclerItemDecoration(25, AppUtils.dp2px(10f)))
        mMarketAdapter.setEmptyView(mEmptyView)
        // The empty view stays off until the first result arrives, so it does not show while the
        // first page is still loading; onNewListResult turns it on.
        mMarketAdapter.isUseEmpty(false)
        mMarketAdapter.isUseEmpty(false)
        // Fires when the user scrolls to the end; the presenter answers through onAddListResult or
        // onListResultNextError.
        mMarketAdapter.setOnLoadMoreListener({
            mPresenter.getNextMarketList()
        }, mRvList)
        // Marks the tapped item with recentStatus "1" after opening the detail screen, and redraws
        // the list so the change shows.
        mMarketAdapter.setOnItemClickListener{ adapter, _, position ->
            val intent = Intent(this,MarketDateDetailActivity::class.java)
            val marketListBean = adapter.data[position] as MarketListBean
            intent.putExtra("market",marketListBean.marketName)
            intent.putExtra("date",marketListBean.sourceTime)
            intent.putExtra("season",marketListBean.season)
            intent.putExtra("type","DATE")
            startActivity(intent)
            (adapter.data[position] as MarketListBean).recentStatus = "1"
            adapter.notifyDataSetChanged()
        }
    }

    private fun startFilter(){
        // Logs the filter click before the filter screen opens.
        TrackLogManager.writeUserTrackLog("market_list",null,null,null,ApiConstants.FILTER_CLICK_EVENT_CODE)
        // Request code 233 must match the check in onActivityResult, or the chosen filters are
        // ignored.
        startActivityForResult(Intent(this,MarketFilterActivity::class.java).apply {
            putExtra("filterParams",GsonUtil.toJson((mPresenter as MarketListPresenter).getFilterParams()))
        },233)
        overridePendingTransition(R.anim.activity_pop_open,R.anim.activity_pop_stay)
    }

    // A failed first load reuses the empty-view logic with null, so it shows the same message an
    // empty result would.
    override fun onListResultEmptyError() {
        checkResultIsShowEmptyView(null)
    }

    override fun onListResultNextError() {
        mMarketAdapter.loadMoreFail()
    }

    // The empty view is enabled and its variant chosen before the data is replaced, so an empty
    // page shows the right message at once; noMore ends paging, otherwise the next page may load.
    override fun onNewListResult(list: ArrayList<MarketListBean>?, noMore: Boolean) {
        mMarketAdapter.isUseEmpty(true)
        checkResultIsShowEmptyView(list)
        (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        mMarketAdapter.setNewData(list)
        if (noMore) {
            mMarketAdapter.loadMoreEnd()
        } else {
            mMarketAdapter.loadMoreComplete()
        }
    }

    // A null or empty page adds nothing, but the load-more state is still settled.
    override fun onAddListResult(list: ArrayList<MarketListBean>?, noMore: Boolean) {
        if(!list.isNullOrEmpty()){
            mMarketAdapter.addData(list)
        }
        if (noMore) {
            mMarketAdapter.loadMoreEnd()
        } else {
            mMarketAdapter.loadMoreComplete()
        }
    }

    // Acts only on a null or empty list; a non-empty list leaves the empty view unchanged. With no
    // season filter the plain empty text shows; with a season set the filter block shows instead.
    private fun checkResultIsShowEmptyView(data: ArrayList<MarketListBean>?){
        val filterParamsIsEmpty = checkFilterParamsIsEmpty()
        when {
            data.isNullOrEmpty() -> {
                if(filterParamsIsEmpty){
                    mEmptyView?.findViewById<TextView>(R.id.mTvEmpty)?.visibility = View.VISIBLE
                    mEmptyView?.findViewById<LinearLayout>(R.id.mLlFilter)?.visibility = View.GONE
                }else{
                    mEmptyView?.findViewById<TextView>(R.id.mTvEmpty)?.visibility = View.GONE
                    mEmptyView?.findViewById<LinearLayout>(R.id.mLlFilter)?.visibility = View.VISIBLE
                }
            }
        }
    }

    // Only the "season" key counts, so a map with other keys but a blank season counts as empty.
    private fun checkFilterParamsIsEmpty():Boolean{
        val filterSeason = (mPresenter as MarketListPresenter).getFilterParams()["season"]
        return filterSeason.isNullOrBlank()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 233 && resultCode == Activity.RESULT_OK && data != null){
            val filterParams = data.getStringExtra("filterParams")?:""
            // A missing or blank extra, or a parse that yields null, gives an empty map and clears
            // the filters. The map is stored before the reload so the first page uses it.
            val params: HashMap<String, String> = if(filterParams.isNullOrBlank()){
                hashMapOf()
            }else{
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                GsonUtil.fromJson<HashMap<String,String>>(filterParams, type) ?: hashMapOf()
            }
            (mPresenter as MarketListPresenter).setFilterParams(params)
            (mPresenter as MarketListPresenter).getFirstMarketList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on every resume, including returns from the detail and filter screens.
        TrackLogManager.writeTrackLog("market_list")
    }
}
