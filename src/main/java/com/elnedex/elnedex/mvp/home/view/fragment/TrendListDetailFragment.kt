/*
 * Shows a paged list of trend articles and opens the detail screen when one is tapped. initWidget
 * copies the "title" argument into both the presenter and the adapter, then sets up clicks and
 * load-more on the mRvList RecyclerView. loadData asks for the first page, and scrolling to the
 * end asks for the next. The presenter answers through the View callbacks, which replace or append
 * adapter data and set the load-more state.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.home.impl.TrendListDetailContract
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean
import com.elnedex.elnedex.mvp.home.presenter.TrendListDetailPresenter
import com.elnedex.elnedex.mvp.home.view.activity.TrendDetailActivity
import com.elnedex.elnedex.mvp.home.view.adapter.TrendPictureAdapter
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.TrackLogManager

/**
 * @desc 潮流趋势详情List页
 */
class TrendListDetailFragment : BaseInjectFragment<TrendListDetailPresenter>(), TrendListDetailContract.View {

    /**
     * Created in initWidget. The result callbacks use it, so they must not arrive before that
     * runs.
     */
    private lateinit var mTrendPictureAdapter: TrendPictureAdapter

    override fun onListResultNextError() {
        mTrendPictureAdapter.loadMoreFail()
    }

    /**
     * Replaces all rows. When notMore is true, load-more is ended so no further page is requested;
     * otherwise it is re-armed for the next scroll.
     */
    override fun onNewListResult(data: List<TrendArticleBean>?, notMore: Boolean) {
        mTrendPictureAdapter.setNewData(data)
        if (notMore) {
            mTrendPictureAdapter.loadMoreEnd()
        } else {
            mTrendPictureAdapter.loadMoreComplete()
        }
    }

    override fun onAddListResult(data: List<TrendArticleBean>?, notMore: Boolean) {
        // A null page appends nothing, but the load-more state below is still updated.
        data?.run {
            mTrendPictureAdapter.addData(data)
        }
        if (notMore) {
            mTrendPictureAdapter.loadMoreEnd()
        } else {
            mTrendPictureAdapter.loadMoreComplete()
        }
    }

    override fun onListResultEmptyError() {
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_recycler
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()
        mPresenter.mTitle = arguments?.getString("title") ?: ""
        requireView().findViewById<RecyclerView>(R.id.mRvList).layoutManager = LinearLayoutManager(context)
        mTrendPictureAdapter = TrendPictureAdapter(R.layout.item_trend_list)
        mTrendPictureAdapter.apply {
            mTitle = arguments?.getString("title") ?: ""
        }
        requireView().findViewById<RecyclerView>(R.id.mRvList).adapter = mTrendPictureAdapter
        mTrendPictureAdapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(activity, TrendDetailActivity::class.java)
            // Marks the tapped article with recentStatus "1" and redraws the list before sending
            // it as JSON in the "data" extra.
            val bean = adapter.data[position] as TrendArticleBean
            bean.recentStatus = "1"
            adapter.notifyDataSetChanged()
            intent.putExtra("data", GsonUtil.toJson(bean))
            startActivity(intent)
            activity?.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
        mTrendPictureAdapter.setOnLoadMoreListener({
            mPresenter.loadNextPageList()
        }, requireView().findViewById<RecyclerView>(R.id.mRvList))
    }

    override fun loadData() {
        super.loadData()
        mPresenter.loadFirstPageList()
    }

    override fun onResume() {
        super.onResume()
        // Writes a "trend" track log on every resume, not only when the fragment is first shown.
        TrackLogManager.writeTrackLog("trend")
    }

}
