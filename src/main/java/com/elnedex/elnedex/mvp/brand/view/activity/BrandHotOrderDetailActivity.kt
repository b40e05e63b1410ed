/*
 * Lists the hot brand ranking for a category and opens a brand's detail screen from it. initWidget
 * sets the title from the "title" extra and creates the list adapter with its click handler.
 * loadData asks the presenter for the ranking, and initHotOrderView puts the returned list into
 * the adapter.
 */
package com.elnedex.elnedex.mvp.brand.view.activity

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.mvp.brand.impl.BrandHotOrderDetailContract
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean
import com.elnedex.elnedex.mvp.brand.presenter.BrandHotOrderDetailPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.BrandHotOrderAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activity_brand_hot_order_detail.*

class BrandHotOrderDetailActivity : BaseInjectActivity<BrandHotOrderDetailPresenter>(),
    BrandHotOrderDetailContract.View {
    // Created in initWidget; initHotOrderView and the item click handler rely on that having
    // happened.
    private lateinit var mOrderAdapter: BrandHotOrderAdapter

    override fun getLayoutId(): Int = R.layout.activity_brand_hot_order_detail

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // The window draws under the status bar, so a spacer view sized to the status bar height
        // keeps the content below it.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        StatusBarUtil.setDarkMode(this)
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initWidget() {
        super.initWidget()
        mTvBack.setOnClickListener {
            finish()
        }
        // If the extra is missing, the title shows only the fixed suffix.
        val categoryName = intent.getStringExtra("title") ?: ""
        mTvTitle.text = "${categoryName}热门排行榜"
        mRvList.layoutManager = LinearLayoutManager(this)
        mOrderAdapter = BrandHotOrderAdapter(R.layout.item_hot_brand)
        mRvList.adapter = mOrderAdapter
        mOrderAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as HotBrandBean
            val intent = Intent(this@BrandHotOrderDetailActivity, BrandDetailActivity::class.java)
            intent.putExtra("brand", data.brand)
            intent.putExtra("isHot", true)
            // isCheckBest makes BrandDetailActivity open on its brand tab when that tab exists.
            intent.putExtra("isCheckBest", true)
            startActivity(intent)
        }
        mRvList.addItemDecoration(RecyclerItemDecoration(5, AppUtils.dp2px(46f)))
    }


    override fun loadData() {
        super.loadData()
        mPresenter.getBrandHotOrderList()
    }

    override fun initHotOrderView(mData: BaseListResponse<HotBrandBean>) {
        // Replaces the whole list with the returned page.
        mOrderAdapter.setNewData(mData.list)
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on every resume.
        TrackLogManager.writeTrackLog("brandselection_hot")
    }
}
