/*
 * Shows a paged list of NewTopPictureBean items in a RecyclerView, fed by HistoryTopPresenter.
 * loadData asks for the first page, and the adapter's load-more callback asks the presenter for
 * each later page. The presenter's callbacks replace or append the data and set the adapter's
 * load-more state: ended when no more data is reported, completed otherwise, and failed when a
 * later page errors. mTopListAdapter is lateinit, so any callback that reaches it before
 * initWidget has assigned it will throw.
 */
package com.elnedex.elnedex.mvp.home.view.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.mvp.home.impl.HistoryTopContract
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.mvp.home.presenter.HistoryTopPresenter
import com.elnedex.elnedex.mvp.home.view.adapter.HistoryTopListAdapter
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager

class HistoryTopActivity :
    BaseInjectActivity<HistoryTopPresenter>(),
    HistoryTopContract.View {

    private lateinit var mTopListAdapter: HistoryTopListAdapter

    override fun getLayoutId(): Int = R.layout.activity_history_top

    override fun initInject() = activityComponent.inject(this)

    override fun initPresenter() {
        // Attaches this screen as the presenter's view, so its result callbacks reach the methods
        // below.
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initWidget() {
        findViewById<TextView>(R.id.mTvTitle).setText(R.string.today_top)
        findViewById<TextView>(R.id.mTvTitle).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.mRvList).layoutManager = LinearLayoutManager(this)
        mTopListAdapter = HistoryTopListAdapter(R.layout.item_history_top)
        findViewById<RecyclerView>(R.id.mRvList).adapter = mTopListAdapter
        // 设置上拉加载更多监听
        mTopListAdapter.setOnLoadMoreListener({
            mPresenter.loadMorePageList()
        }, findViewById<RecyclerView>(R.id.mRvList))
    }

    override fun loadData() {
        super.loadData()
        mPresenter.loadFirstPageList()
    }

    /**
     * A first-page error changes neither the list nor its load-more state.
     */
    override fun onListResultEmptyError() {
    }

    override fun onListResultNextError() {
        // Marks the pending load-more as failed rather than completed or ended.
        mTopListAdapter.loadMoreFail()
    }

    /**
     * notMore decides whether the adapter stops asking for pages (loadMoreEnd) or allows the next
     * request (loadMoreComplete).
     */
    override fun onNewListResult(data: ArrayList<NewTopPictureBean>?, notMore: Boolean) {
        mTopListAdapter.setNewData(data)
        if (notMore) {
            // 数据加载完毕
            mTopListAdapter.loadMoreEnd()
        } else {
            // 本次数据加载完毕
            mTopListAdapter.loadMoreComplete()
        }
    }

    override fun onAddListResult(data: ArrayList<NewTopPictureBean>?, notMore: Boolean) {
        // Null data skips the append, but the load-more state below is still updated.
        data?.let {
            mTopListAdapter.addData(it)
        }
        if (notMore) {
            // 数据加载完毕
            mTopListAdapter.loadMoreEnd()
        } else {
            // 本次数据加载完毕
            mTopListAdapter.loadMoreComplete()
        }
    }

    override fun onResume() {
        super.onResume()
        // Writes the log on every resume, including when the user returns from another screen.
        TrackLogManager.writeTrackLog("topoftoday")
    }
}
