/*
 * Shows a two-column grid of brand season entries that the injected presenter pages in, and opens
 * a detail screen for a tapped entry. The base fragment sets the call order: initPresenter
 * attaches the view and hands the arguments to the presenter, initWidget builds the grid and
 * adapter, and loadData asks for the first page. The presenter answers through onNewListResult,
 * which replaces the data and scrolls to the top, or onAddListResult, which appends. Scrolling
 * near the end calls getNextBrandList, and each non-empty result writes a track log entry built
 * from the presenter's mStart.
 */
package com.elnedex.elnedex.mvp.brand.view.fragment

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.brand.impl.BrandBestDetailContract
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean
import com.elnedex.elnedex.mvp.brand.presenter.BrandBestDetailPresenter
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDateDetailActivity
import com.elnedex.elnedex.mvp.brand.view.adapter.BrandSeasonAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.layout_recycler_with_bg.*

class BrandBestDetailFragment : BaseInjectFragment<BrandBestDetailPresenter>(), BrandBestDetailContract.View {

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    // Assigned in initRecycler, so every callback that touches it relies on initWidget having run
    // first.
    private lateinit var mBrandAdapter: BrandSeasonAdapter
    override fun initPresenter() {
        mPresenter.attachView(this)
        mPresenter.init(arguments)
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstBrandList()
    }

    override fun initWidget() {
        super.initWidget()
        initRecycler()

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler_with_bg
    }

    private fun setEmptyView() {
        // Inflated against mRvList without attaching it, so the adapter can host it. The empty
        // view is registered here but stays switched off until onNewListResult enables it with
        // isUseEmpty(true).
        val emptyView = layoutInflater.inflate(R.layout.empty_search, mRvList, false)
        emptyView.findViewById<TextView>(R.id.mTvMsg).setText(R.string.empty_data)
        mBrandAdapter.emptyView=emptyView
        mBrandAdapter.isUseEmpty(false)
    }

    private fun initRecycler() {
        mRvList.layoutManager = GridLayoutManager(activity, 2)
        mBrandAdapter = BrandSeasonAdapter(activity!!, R.layout.item_publish_meeting)
        // Load-more fires once the list is within 15 items of its end.
        mBrandAdapter.setPreLoadNumber(15)
        mRvList.adapter = mBrandAdapter
        val gap = AppUtils.dp2px(2f)
        mRvList.addItemDecoration(
            RecyclerItemDecoration(
                11, gap, 0
            )
        )
        mBrandAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            mPresenter.getNextBrandList()
        }, mRvList)
        // Passes the bean's brand, source time and season to BrandDateDetailActivity, with type
        // fixed to season. It then sets recentStatus to "1" on that bean and redraws the whole
        // list so the row reflects the change.
        mBrandAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(AppUtils.appContext, BrandDateDetailActivity::class.java)
            intent.putExtra("brand", (adapter.data[position] as BrandDataBean).brand)
            intent.putExtra("date", (adapter.data[position] as BrandDataBean).sourceTime)
            intent.putExtra("season", (adapter.data[position] as BrandDataBean).season)
            intent.putExtra("type", "season")
            startActivity(intent)
            (adapter.data[position] as BrandDataBean).recentStatus = "1"
            adapter.notifyDataSetChanged()

        }
    }

    override fun onListResultEmptyError() {
        setEmptyView()
    }

    override fun onListResultNextError() {
        mBrandAdapter.loadMoreFail()
    }

    override fun onNewListResult(list: ArrayList<BrandDataBean>?, noMore: Boolean) {
        mBrandAdapter.isUseEmpty(true)
        if ((list?.size ?: 0) != 0) {
            val list1 = arrayListOf<String>().apply {
                // The first value is mStart integer-divided by 27, plus one; for example, mStart
                // 54 logs "3". The second value is the number of items received.
                add(((mPresenter.mStart / 27) + 1).toString())
                add((list?.size ?: 0).toString())
            }
            TrackLogManager.writeUserTrackLog(
                "brand_detail", null,
                "品牌精选", "brand",
                ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE, list1
            )
        }
        // GridLayoutManager extends LinearLayoutManager, so the cast holds. The reset to position
        // 0 happens before the new data is set.
        mRvList.layoutManager.let {
            (it as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
        mBrandAdapter.setNewData(list)
        // When noMore is set, paging ends for good; otherwise the adapter is free to request the
        // next page.
        if (noMore) mBrandAdapter.loadMoreEnd() else mBrandAdapter.loadMoreComplete()
    }

    override fun onAddListResult(list: ArrayList<BrandDataBean>?, noMore: Boolean) {
        // A null or empty page adds nothing, but it still reaches loadMoreEnd or loadMoreComplete
        // below, so the footer leaves its loading state.
        if (!list.isNullOrEmpty()) mBrandAdapter.addData(list)
        if ((list?.size ?: 0) != 0) {
            val list1 = arrayListOf<String>().apply {
                add(((mPresenter.mStart / 27) + 1).toString())
                add((list?.size ?: 0).toString())
            }
            TrackLogManager.writeUserTrackLog(
                "brand_detail", null,
                "品牌精选", "brand",
                ApiConstants.LIST_PAGE_LOAD_MORE_EVENT_CODE, list1
            )
        }

        if (noMore) mBrandAdapter.loadMoreEnd() else mBrandAdapter.loadMoreComplete()
    }

}
