/*
 * Shows a paged, pull-to-refresh list of brand entries under a header that ranks hot brands, with
 * BrandPresenter supplying the data and results returning through the BrandContract.View
 * callbacks. initWidget wires the views, builds the recycler with its header and empty views,
 * requests the hot list and shows a one-time guide over the filter button. Filter choices go to
 * BrandFilterActivity as JSON and come back in onActivityResult, where they are stored in the
 * presenter and a first page is requested. Header and empty-view visibility both depend on
 * checkFilterParamsIsEmpty, so they change whenever the presenter's filter params change.
 */
package com.elnedex.elnedex.mvp.brand.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.brand.impl.BrandContract
import com.elnedex.elnedex.mvp.brand.model.BrandDataBean
import com.elnedex.elnedex.mvp.brand.model.HotBrandBean
import com.elnedex.elnedex.mvp.brand.presenter.BrandPresenter
import com.elnedex.elnedex.mvp.brand.view.adapter.BrandAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.OrderNumberTextView
import com.elnedex.elnedex.widget.SquareView
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_brand.*

class BrandActivity : BaseInjectActivity<BrandPresenter>(), BrandContract.View {

    override fun initInject() {
        // Fills mPresenter through the activity component, so it has to run before initPresenter,
        // which dereferences mPresenter.
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    private lateinit var mBrandAdapter: BrandAdapter

    private var mHeaderView: View? = null
    private var mEmptyView: View? = null

    // Kept so checkResultIsShowEmptyView can later decide header visibility; it is stored even
    // when the list is null or empty.
    private var mHotOrderList: ArrayList<HotBrandBean>? = null

    // mBrandPosition and mBrandType are only round-tripped: sent to BrandFilterActivity and
    // overwritten from its result, falling back to 0.
    private var mBrandPosition = 0
    private var mBrandType = 0

    override fun getLayoutId(): Int = R.layout.activity_brand

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // The window is transparent, so this placeholder view takes the status bar's height to
        // keep content below it.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initWidget() {
        super.initWidget()
        mTvTitle.text = this.getString(R.string.brand)
        mTvTitle.visibility = View.VISIBLE
        mTvTitle.setOnClickListener {
            (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
        mTvBack.setOnClickListener {
            finish()
        }
        mTvFilter.setOnClickListener {
            startFilter()
        }
        // Refresh-layout paging is off because paging goes through the adapter's load-more
        // listener instead.
        mSrlList.setEnableLoadMore(false)
        mSrlList.setEnableOverScrollBounce(false)
        mSrlList.setEnableOverScrollDrag(false)
        mSrlList.setEnableNestedScroll(true)
        mSrlList.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Pull-to-refresh only re-requests the hot list, passing false, unlike the startup
                // call, which uses the default.
                mPresenter.getHotBrandOrderList(false)
            }
        })

        // The recycler is built before the hot-list request so that mHeaderView exists; otherwise
        // the safe calls in initHotOrderView would silently do nothing.
        initRecycler()
        mPresenter.getHotBrandOrderList()
        showGuide()
    }

    private fun initRecycler() {
        mRvList.layoutManager = LinearLayoutManager(this)
        mBrandAdapter = BrandAdapter(R.layout.item_follow_main_brand)
        mRvList.adapter = mBrandAdapter
        // Inflated against mRvList for layout params but not attached; the adapter attaches it
        // through setHeaderView.
        mHeaderView = layoutInflater.inflate(R.layout.header_brand, mRvList, false)
        mHeaderView?.findViewById<View>(R.id.mViewRightClick)?.setOnClickListener {
            startActivity(
                Intent(
                    this@BrandActivity,
                    BrandHotOrderDetailActivity::class.java
                ).apply {
                    // Passes whatever season text the header currently shows, which
                    // initHotOrderView copies from the first hot item.
                    putExtra("title", mHeaderView?.findViewById<TextView>(R.id.mTvSeason)?.text.toString())
                })
        }
        // Lets the header stay visible while the empty view is displayed.
        mBrandAdapter.setHeaderAndEmpty(true)
        mEmptyView = layoutInflater
            .inflate(R.layout.empty_brand_list, mRvList, false)
        mEmptyView?.findViewById<TextView>(R.id.mTvGoFilter)?.setOnClickListener {
            startFilter()
        }
        mRvList.addItemDecoration(RecyclerItemDecoration(25, AppUtils.dp2px(10f)))

        mBrandAdapter.setEmptyView(mEmptyView)
        // The empty view stays switched off until a list result or error arrives, so it does not
        // appear during the first load.
        mBrandAdapter.isUseEmpty(false)

        mBrandAdapter.setHeaderView(mHeaderView)
        mBrandAdapter.isUseEmpty(false)

        // Fires as the list nears its end; the next page arrives through onAddListResult or
        // onListResultNextError.
        mBrandAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter.getNextBrandList()
            }
        }, mRvList)
        mBrandAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                startActivity(Intent(this@BrandActivity, BrandDateDetailActivity::class.java).apply {
                    (adapter.data[position] as BrandDataBean).apply {
                        putExtra("brand", this.brand)
                        putExtra("date", this.sourceTime)
                        putExtra("season", this.season)
                        putExtra("type", "DATE")
                    }

                })
                (adapter.data[position] as BrandDataBean).recentStatus = "1"
                adapter.notifyDataSetChanged()
            }

        })
    }

    private fun showGuide() {
        // Delegated property stored under "brand_guide" with a default of false; assigning it
        // later persists the flag, so the guide appears only once.
        var brandGuide by SpUserInfoUtils("brand_guide", false)
        if (brandGuide) return
        // Posting waits until mTvFilter has been laid out, so the guide can measure its target.
        mTvFilter.post {
            val guideBuild = GuideBuilder()
            // Alpha 0 keeps the overlay fully transparent, and the guide can close by touching
            // outside or after a delay.
            guideBuild.setTargetView(mTvFilter).setOutsideTouchable(true).setOverlayTarget(false).setAlpha(0)
                .isAutoDismissWhitDelay(true)
            guideBuild.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {}

                override fun onDismiss() {}
            })
            guideBuild.addComponent(object : Component {
                override fun getAnchor(): Int {
                    return 4
                }

                override fun getFitPosition(): Int {
                    return 48
                }

                override fun getXOffset(): Int {
                    return 0
                }

                override fun getYOffset(): Int {
                    return -8
                }

                override fun getView(inflater: LayoutInflater): View {
                    val view = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                    view.text = this@BrandActivity.getString(R.string.guide_brand_tips)
                    val shape = GradientDrawable()
                    shape.cornerRadius = AppUtils.dp2px(2f).toFloat()
                    shape.setColor(com.elnedex.elnedex.utils.AppUtils.getColor(R.color.white))
                    view.background = shape
                    return view
                }

                override fun getGsView(inflater: LayoutInflater): View {
                    // The returned SquareView is rotated 180 degrees and shifted by the same -8 as
                    // the text component's Y offset, so the two line up.
                    val sq = SquareView(this@BrandActivity, null, 0)

                    val pl: MaskView.LayoutParams =
                        MaskView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                    pl.offsetY = -8
                    sq.rotation = 180f
                    sq.layoutParams = pl
                    return sq
                }

            })
            guideBuild.createGuide().show(this@BrandActivity)
            // Set right after show, so the guide counts as seen even if the user never touches it.
            brandGuide = true
        }
    }

    private fun startFilter() {
        // Logs the filter click before opening the filter screen.
        TrackLogManager.writeUserTrackLog("brandselection", code = ApiConstants.FILTER_CLICK_EVENT_CODE)
        val i = Intent(this, BrandFilterActivity::class.java)
        // The current filter params go out as JSON; request code 233 must match the check in
        // onActivityResult.
        i.putExtra("filterParams", GsonUtil.toJson(mPresenter.getFilterParams()))
        i.putExtra("position", mBrandPosition)
        i.putExtra("brandType", mBrandType)
        startActivityForResult(i, 233)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    override fun initHotOrderView(list: ArrayList<HotBrandBean>?) {

        // A null or empty list still replaces mHotOrderList, so a later checkResultIsShowEmptyView
        // keeps the header hidden.
        if (list == null || list.isEmpty()) {
            mHotOrderList = list
            mHeaderView?.visibility = View.GONE
            return
        }

        // The hot header is shown only when no filter is active.
        if(!checkFilterParamsIsEmpty()) {
            mHeaderView?.visibility = View.GONE
        }else {
            mHeaderView?.visibility = View.VISIBLE
        }

        mHotOrderList = list
        mHeaderView?.apply {
            // Clears the rows first, so a refresh rebuilds the ranking instead of appending
            // duplicates.
            findViewById<LinearLayout>(R.id.mLlHotBrand).removeAllViews()
            list.forEachIndexed { index, bean ->
                val i: Int = index + 1
                if (index == 0) {
                    mHeaderView?.findViewById<TextView>(R.id.mTvSeason)?.text = bean.season
                }
                val v = layoutInflater
                    .inflate(R.layout.item_hot_brand, mHeaderView?.findViewById<LinearLayout>(R.id.mLlHotBrand), false)
                v.setOnClickListener {
                    val intent = Intent(this@BrandActivity, BrandDetailActivity::class.java)
                    intent.putExtra("brand", bean.brand)
                    intent.putExtra("isHot", true)
                    intent.putExtra("isCheckBest", true)
                    startActivity(intent)
                }
                v.findViewById<OrderNumberTextView>(R.id.mTvOrderNo).text = i.toString()
                v.findViewById<TextView>(R.id.mTvTitle).text = bean.brand
                // The last row hides its divider; with three items that is index 2.
                if (index == list.size - 1) {
                    v.findViewById<View>(R.id.mViewLine)?.visibility = View.GONE
                }
                findViewById<LinearLayout>(R.id.mLlHotBrand).addView(v)

            }
        }
    }

    override fun onListResultEmptyError() {
        // A failed first page still turns on the empty view, and passing null forces the
        // empty-view variant to be chosen from the filter state.
        mBrandAdapter.isUseEmpty(true)
        checkResultIsShowEmptyView(null)
        mBrandAdapter.notifyDataSetChanged()
        mSrlList.finishRefresh()
    }

    override fun onListResultNextError() {
        // Marks the load-more footer as failed so the user can retry, and also ends any refresh
        // spinner still running.
        mBrandAdapter.loadMoreFail()
        mSrlList.finishRefresh()
    }

    override fun onNewListResult(list: ArrayList<BrandDataBean>?, noMore: Boolean) {
        // A real result has arrived, so an empty list may now show the empty view.
        mBrandAdapter.isUseEmpty(true)

        checkResultIsShowEmptyView(list)
        mSrlList.finishRefresh()
        (mRvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)

        mBrandAdapter.setNewData(list)

        if (noMore)
            // loadMoreEnd stops further load-more requests; loadMoreComplete re-arms the listener
            // for the next page.
            mBrandAdapter.loadMoreEnd()
        else
            mBrandAdapter.loadMoreComplete()

    }

    override fun onAddListResult(list: ArrayList<BrandDataBean>?, noMore: Boolean) {
        // A null or empty page adds nothing, but the load-more state is still updated below.
        if (list.isNullOrEmpty().not()) {
            mBrandAdapter.addData(list!!)
        }

        if (noMore) {
            mBrandAdapter.loadMoreEnd()
        } else {
            mBrandAdapter.loadMoreComplete()
        }
    }

    private fun checkResultIsShowEmptyView(data: ArrayList<BrandDataBean>?) {
        // The header is visible only when no filter is active and the stored hot list has entries.
        val filterParams = checkFilterParamsIsEmpty()
        if(filterParams && !mHotOrderList.isNullOrEmpty()) {
            mHeaderView?.visibility = View.VISIBLE
        }else {
            mHeaderView?.visibility = View.GONE
        }
        // Non-empty data needs no empty-view setup.
        if(data.isNullOrEmpty().not()) return
        // Without filters, the plain empty text shows; with filters, the filter panel shows
        // instead.
        if(filterParams)  {
            mEmptyView?.findViewById<TextView>(R.id.mTvEmpty)?.visibility = View.VISIBLE
            mEmptyView?.findViewById<LinearLayout>(R.id.mLlFilter)?.visibility = View.GONE
        }else {
            mEmptyView?.findViewById<TextView>(R.id.mTvEmpty)?.visibility = View.GONE
            mEmptyView?.findViewById<LinearLayout>(R.id.mLlFilter)?.visibility = View.VISIBLE
        }
    }

    // True only when showBrand, season and categoryList are all null or blank.
    private fun checkFilterParamsIsEmpty(): Boolean {
        // Keys missing from the map count as blank.
        val filterParams = mPresenter.getFilterParams()
        return (filterParams["showBrand"].isNullOrBlank() && filterParams["season"].isNullOrBlank()
                && filterParams["categoryList"].isNullOrBlank())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 233 with RESULT_OK and data is handled; a cancelled filter screen leaves
        // the filters unchanged.
        if (requestCode == 233 && resultCode == Activity.RESULT_OK && data != null) {
            val string = data.getStringExtra("filterParams") ?: ""
            mBrandPosition = data.getIntExtra("position", 0)
            mBrandType = data.getIntExtra("brandType", 0)
            val map: HashMap<String, String>
            // A blank string, or null from GsonUtil.fromJson, becomes an empty map, which clears
            // every filter.
            if (string.isBlank()) {
                map = HashMap()
            } else {
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                map = GsonUtil.fromJson<HashMap<String, String>>(string, type) ?: HashMap()
            }
            mPresenter.setFilterParams(map)
            // Reloads from the first page with the new filters; the result comes back through
            // onNewListResult.
            mPresenter.getFirstBrandList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on every resume, including the return from the filter screen.
        TrackLogManager.writeTrackLog("brandselection")

    }
}
