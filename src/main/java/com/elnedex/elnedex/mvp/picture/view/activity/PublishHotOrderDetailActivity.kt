/*
 * Shows a ranked list of hot items under a title taken from the launching intent. The injected
 * presenter is attached in initPresenter, asked for the list in loadData, and hands the result
 * back through initHotOrderView, which fills the adapter. Tapping a row copies that item's fields
 * into an intent for PublishMeetingDetailActivity.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.mvp.picture.impl.PublishHotOrderDetailContract
import com.elnedex.elnedex.mvp.picture.model.HotOrderBean
import com.elnedex.elnedex.mvp.picture.presenter.PublishHotOrderDetailPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.HotOrderAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_publish_hot_order_detail.*

class PublishHotOrderDetailActivity : BaseInjectActivity<PublishHotOrderDetailPresenter>(),
    PublishHotOrderDetailContract.View {
    // Created in initWidget, so initHotOrderView must not run before it or the lateinit access
    // throws.
    private lateinit var mOrderAdapter: HotOrderAdapter

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // The window is made transparent, so this spacer view takes the status bar's height to
        // keep content from sitting under it.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        StatusBarUtil.setDarkMode(this)
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }


    override fun initWidget() {
        super.initWidget()
        mTvBack.setOnClickListener { finish() }
        // A missing extra falls back to an empty string, so the title then shows only the fixed
        // suffix.
        val title = intent.getStringExtra("title") ?: ""
        mTvTitle.text = "${title}热门排行榜"
        mRvList.layoutManager = LinearLayoutManager(this)
        mOrderAdapter = HotOrderAdapter(R.layout.item_hot_order)
        mOrderAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this, PublishMeetingDetailActivity::class.java).apply {
                // The item is read from the adapter's data at click time, so it matches whatever
                // list setNewData last installed.
                val item = adapter.data[position] as HotOrderBean
                putExtra("brand", item.brand)
                putExtra("city", item.city)
                putExtra("type", item.showClassify)
                putExtra("season", item.season)
                putExtra("showId", item.showId)
                putExtra("isHot", true)
            })
        }
        mRvList.adapter = mOrderAdapter
        mRvList.addItemDecoration(RecyclerItemDecoration(5, AppUtils.dp2px(46f)))
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getPublishHotOrderList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the detail screen logs the event again.
        TrackLogManager.writeTrackLog("runway_hot")
    }

    override fun initHotOrderView(mData: BaseListResponse<HotOrderBean>) {
        // Replaces the adapter's whole list rather than appending to it.
        mOrderAdapter.setNewData(mData.list)
    }

    override fun getLayoutId(): Int = R.layout.activity_publish_hot_order_detail
}
