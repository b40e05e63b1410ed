/*
 * Shows a two-column grid of show pictures with a header of ranked hot orders, and opens a detail
 * screen when a grid item or hot row is tapped. The presenter owns the filter map and the paging,
 * and it reports back through the contract callbacks. onNewListResult replaces the data,
 * onAddListResult appends a page, and the error callbacks clear the list or fail load-more. The
 * filter screen receives the current filter as JSON and returns a new one through
 * onActivityResult, which stores it and reloads. Whether the header shows depends on both
 * mHotOrderList and checkFilterParamsIsEmpty, so both are checked again on each result.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.google.gson.reflect.TypeToken
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.base.BaseListResponse
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.picture.impl.PublishMeetingContract
import com.elnedex.elnedex.mvp.picture.model.HotOrderBean
import com.elnedex.elnedex.mvp.picture.presenter.PublishMeetingPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.PublishMeetingAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.OrderNumberTextView
import com.elnedex.elnedex.widget.SquareView
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_publish_meeting.*

/**
 * @description：发布会
 */
class PublishMeetingActivity : BaseInjectActivity<PublishMeetingPresenter>(),
    PublishMeetingContract.View {

    // Built in initWidget before the first presenter request, so every contract callback can use
    // it.
    private lateinit var mMeetingAdapter: PublishMeetingAdapter
    private var mHeaderView: View? = null
    // Matches the filter screen's result in onActivityResult; other request codes are ignored
    // there.
    private var REQUEST_CODE = 111
    // Stays null until initHotOrderView runs; checkResultIsShowEmptyView reads it so the header
    // shows only while a non-empty hot list exists.
    private var mHotOrderList: ArrayList<HotOrderBean>? = null
    private var mEmptyView: View? = null
    // Along with mBrandType, these come back from the filter screen and are sent to it again
    // unchanged on the next startFilter.
    private var mPosition = 0
    private var mBrandType = 0
    private var isSimpleGraph = false
    override fun getLayoutId(): Int {
        return R.layout.activity_publish_meeting
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        val statusBar = findViewById<View>(R.id.mViewStatus)
        val params = statusBar.layoutParams
        // The window is made transparent above, so the spacer view takes the status bar height to
        // keep the content below it.
        params.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initWidget() {
        mSrlList.setEnableLoadMore(false)
        mSrlList.setEnableOverScrollBounce(false)
        mSrlList.setEnableOverScrollDrag(false)
        mSrlList.setEnableNestedScroll(true)
        // A pull refresh passes false, while the first load in initWidget uses the presenter's
        // default argument.
        mSrlList.setOnRefreshListener { mPresenter.getPublishHotList(false) }
        mTvTitle.visibility = View.VISIBLE
        mTvTitle.text = getString(R.string.publish_meeting)
        mRvList.layoutManager = GridLayoutManager(this, 2)
        mMeetingAdapter = PublishMeetingAdapter(this, R.layout.item_publish_meeting)
        mMeetingAdapter.setPreLoadNumber(15)
        mRvList.adapter = mMeetingAdapter
        mRvList.addItemDecoration(RecyclerItemDecoration(8, AppUtils.dp2px(2f)))
        mMeetingAdapter.setOnLoadMoreListener(
            { mPresenter.loadNextPictureList() },
            mRvList
        )
        // Opens the detail screen with the item's five keys, then marks the item as read ("1") and
        // redraws the whole adapter so the read state shows at once.
        mMeetingAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as BasePictureBean
            startActivity(Intent(this, PublishMeetingDetailActivity::class.java).apply {
                putExtra("brand", item.brand)
                putExtra("city", item.city)
                putExtra("type", item.showClassify)
                putExtra("season", item.season)
                putExtra("showId", item.showId)
            })

            //标记为已读
            item.recentStatus = "1"
            adapter.notifyDataSetChanged()
        }

        // The header stays visible next to the empty view, and isUseEmpty(false) below hides the
        // empty view until the first result callback turns it on.
        mMeetingAdapter.setHeaderAndEmpty(true)
        mEmptyView = layoutInflater.inflate(R.layout.empty_brand_list, mRvList, false)
        mEmptyView?.let { view ->
            view.findViewById<TextView>(R.id.mTvGoFilter)?.setOnClickListener {
                startFilter()
            }
        }
        mMeetingAdapter.emptyView = mEmptyView
        mMeetingAdapter.isUseEmpty(false)
        //筛选
        mTvFilter.setOnClickListener { startFilter() }
        //点击标题回到顶部
        mTvTitle.setOnClickListener {
            // The cast holds because a GridLayoutManager is set on mRvList above.
            val mRv = mRvList.layoutManager as GridLayoutManager
            mRv.scrollToPositionWithOffset(0, 0)
        }
        mTvBack.setOnClickListener { finish() }
        // Inflated against mRvList only for its layout params; the adapter attaches it as a
        // header.
        mHeaderView = layoutInflater.inflate(R.layout.header_publish, mRvList, false)
        mHeaderView?.let { headerView ->
            initHeaderView(headerView)
            mMeetingAdapter.addHeaderView(mHeaderView)
        }
        // The first list request is made only after the adapter, header and empty view are ready
        // for the callbacks.
        mPresenter.getPublishHotList()
        showGuide()
    }

    // Logs the click and sends the presenter's current filter map as JSON, together with mPosition
    // and mBrandType, so the result can be matched by REQUEST_CODE.
    private fun startFilter() {
        TrackLogManager.writeUserTrackLog("runway", null, null, null, ApiConstants.FILTER_CLICK_EVENT_CODE)
        startActivityForResult(Intent(this, PublishMeetingFilterActivity::class.java).apply {
            val filterParams = mPresenter.getFilterParams()
            putExtra("filterParams", GsonUtil.toJson(filterParams))
            putExtra("position", mPosition)
            putExtra("brandType", mBrandType)
        }, REQUEST_CODE)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * 初始化头部
     */
    private fun initHeaderView(headerView: View) {
        // The season text is read when the row is tapped, so the title passed on is whatever
        // initHotOrderView last set.
        headerView.findViewById<View>(R.id.mViewRightClick).setOnClickListener {
            startActivity(
                Intent(this, PublishHotOrderDetailActivity::class.java).apply {
                    val season = headerView.findViewById<TextView>(R.id.mTvSeason)
                    putExtra("title", season.text.toString())
                }
            )
        }
    }

    // Passing null takes the empty-data branch, so the empty view shows the message that fits the
    // current filter state before the data is cleared.
    override fun onListResultEmptyError() {
        checkResultIsShowEmptyView(null)
        mMeetingAdapter.isUseEmpty(true)
        mSrlList?.finishRefresh()
        mMeetingAdapter.setNewData(null)
    }


    // The header and empty-view contents are set before setNewData, so an empty page shows the
    // right variant. hasNotMore then decides whether load-more ends or just completes.
    override fun onNewListResult(data: ArrayList<BasePictureBean>?, hasNotMore: Boolean) {
        checkResultIsShowEmptyView(data)
        mMeetingAdapter.isUseEmpty(true)
        mSrlList?.finishRefresh()
        scrollToTop()
        mMeetingAdapter.setNewData(data)
        if (hasNotMore) {
            mMeetingAdapter.loadMoreEnd()
        } else {
            mMeetingAdapter.loadMoreComplete()
        }
    }

    /**
     * 滑动到顶部
     */
    private fun scrollToTop() {
        // Both layout manager types are checked, but with the grid set in initWidget only the
        // GridLayoutManager branch applies.
        val mRv = this.mRvList.layoutManager
        if (mRv is StaggeredGridLayoutManager) {
            mRv.scrollToPositionWithOffset(0, 0)
        }
        val mGv = this.mRvList.layoutManager
        if (mGv is GridLayoutManager) {
            mGv.scrollToPositionWithOffset(0, 0)
        }
    }

    // A null page adds nothing, but the load-more state is still updated from hasNotMore.
    override fun onAddListResult(data: ArrayList<BasePictureBean>?, hasNotMore: Boolean) {
        data?.let {
            mMeetingAdapter.addData(it)
        }
        if (hasNotMore) {
            mMeetingAdapter.loadMoreEnd()
        } else {
            mMeetingAdapter.loadMoreComplete()
        }
    }

    override fun onListResultNextError() {
        mMeetingAdapter.loadMoreFail()
    }

    override fun initHotOrderView(mData: BaseListResponse<HotOrderBean>) {
        val mBrandList = mData.list
        // An empty or null hot list replaces mHotOrderList, hides the header and returns early, so
        // later list results keep the header hidden.
        if (mBrandList.isNullOrEmpty()) {
            mHotOrderList = mBrandList
            mHeaderView?.visibility = View.GONE
            return
        } else {
            // A non-empty hot list shows the header only while no filter is active.
            if (checkFilterParamsIsEmpty()) {
                mHeaderView?.visibility = View.VISIBLE
            } else {
                mHeaderView?.visibility = View.GONE
            }
        }
        mHotOrderList = mBrandList
        // The header title is the season of the first hot entry.
        val mFirstBean = mBrandList?.firstOrNull()
        val headerTitle = mFirstBean?.season
        mHeaderView?.let { headerView ->
            val season = headerView.findViewById<TextView>(R.id.mTvSeason)
            season.text = headerTitle
            val mLLList = headerView.findViewById<LinearLayout>(R.id.mLlHotBrand)
            // Old rows are cleared so that a refresh rebuilds the list instead of stacking
            // duplicate rows.
            mLLList.removeAllViews()
            val itemSize = mBrandList?.size ?: 0
            mBrandList?.forEachIndexed { index, data ->
                val item =
                    layoutInflater.inflate(
                        R.layout.item_hot_order,
                        headerView.findViewById(R.id.mLlHotBrand),
                        false
                    )
                val mTvOrder = item.findViewById<OrderNumberTextView>(R.id.mTvOrderNo)
                // Ranks start at 1, so index 0 shows "1".
                mTvOrder.text = (index + 1).toString()
                val source = item.findViewById<TextView>(R.id.mTvSeason)
                source.text = data.city
                val mTitle = item.findViewById<TextView>(R.id.mTvTitle)
                mTitle.text = data.brand
                // The last row hides its divider; with three entries, index 2 == 3 - 1.
                if (index == itemSize - 1) {
                    val itemLine = item.findViewById<View>(R.id.mViewLine)
                    itemLine.visibility = View.GONE
                }
                item.setOnClickListener {
                    startActivity(Intent(this, PublishMeetingDetailActivity::class.java).apply {
                        putExtra("brand", data.brand)
                        putExtra("city", data.city)
                        putExtra("type", data.showClassify)
                        putExtra("season", data.season)
                        putExtra("showId", data.showId)
                        // Unlike a grid tap, a hot-row tap also sends isHot = true.
                        putExtra("isHot", true)
                    })
                }
                mLLList.addView(item)
            }
        }
    }

    private fun showGuide() {
        // A delegated property: the read decides whether the guide was already shown, and the
        // assignment at the end goes through the same delegate, so later calls return early.
        var brandGuide by SpUserInfoUtils("brand_guide", false)
        if (brandGuide) return
        // Posted so that mTvFilter is laid out before the guide measures its target.
        mTvFilter.post {
            val guideBuilder = GuideBuilder()
            guideBuilder.setTargetView(mTvFilter)
                .setOutsideTouchable(true)
                .setOverlayTarget(false)
                .isAutoDismissWhitDelay(true)
                .setAlpha(0)
            guideBuilder.setOnVisibilityChangedListener(object :
                GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                }

                override fun onDismiss() {
                }
            })
            guideBuilder.addComponent(object : Component {
                override fun getView(inflater: LayoutInflater): View {
                    val view = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                    view.background = GradientDrawable().apply {
                        cornerRadius = AppUtils.dp2px(2f).toFloat()
                        setColor(AppUtils.getColor(R.color.white))
                    }
                    view.text = getString(R.string.guide_brand_tips)
                    return view
                }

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

                override fun getGsView(inflater: LayoutInflater): View {
                    // The square marker is rotated 180 degrees, and its offsetY matches the text
                    // component's y offset of -8.
                    val view = SquareView(this@PublishMeetingActivity, null, 0)
                    val params = MaskView.LayoutParams(
                        MaskView.LayoutParams.WRAP_CONTENT,
                        MaskView.LayoutParams.WRAP_CONTENT
                    )
                    params.offsetY = -8
                    view.rotation = 180F
                    view.layoutParams = params
                    return view
                }
            })
            guideBuilder.createGuide().show(this@PublishMeetingActivity)
            brandGuide = true
        }
    }

    // The header shows only when no filter is active and the hot list is non-empty; setting a
    // city, for example, hides it. For empty data, the no-filter case shows the plain empty text
    // and the filtered case shows the filter layout. Non-empty data leaves the empty view as it
    // is.
    private fun checkResultIsShowEmptyView(data: ArrayList<BasePictureBean>?) {
        val isFilterEmpty = checkFilterParamsIsEmpty()
        val hotList = mHotOrderList
        if (isFilterEmpty && hotList?.isNotEmpty() == true) {
            mHeaderView?.visibility = View.VISIBLE
        } else {
            mHeaderView?.visibility = View.GONE
        }
        if (data.isNullOrEmpty()) {
            if (isFilterEmpty) {
                //无筛选
                mEmptyView?.let {
                    it.findViewById<TextView>(R.id.mTvEmpty)?.visibility = View.VISIBLE
                    it.findViewById<LinearLayout>(R.id.mLlFilter)?.visibility = View.GONE
                }
            } else {
                //有效筛选
                mEmptyView?.let {
                    it.findViewById<TextView>(R.id.mTvEmpty)?.visibility = View.GONE
                    it.findViewById<LinearLayout>(R.id.mLlFilter)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A track log entry is written on every resume, including a return from the detail or
        // filter screens.
        TrackLogManager.writeTrackLog("runway")
    }

    /**
     * 检测筛选是否重置 true重置/无筛选
     */
    private fun checkFilterParamsIsEmpty(): Boolean {
        // Returns true only when all five keys are absent or blank. For example, {"season": " "}
        // still counts as no filter, and keys other than these five are ignored.
        val filterParams = mPresenter.getFilterParams()
        var showBrand = filterParams["showBrand"]
        var season = filterParams["season"]
        var showClassify = filterParams["showClassify"]
        var city = filterParams["city"]
        var rootCity = filterParams["rootCity"]
        return showBrand.isNullOrBlank()
                && season.isNullOrBlank()
                && showClassify.isNullOrBlank()
                && city.isNullOrBlank()
                && rootCity.isNullOrBlank()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request code is used, so a cancelled filter screen keeps the
        // current filter and list.
        if (requestCode == REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            data?.let {
                val filterParams = it.getStringExtra("filterParams") ?: ""
                mPosition = it.getIntExtra("position", 0)
                mBrandType = it.getIntExtra("brandType", 0)
                KhLog.e(filterParams)
                var mHashMap: HashMap<String, String>
                // A blank extra, or JSON that parses to null, becomes an empty map, which clears
                // the filter.
                if (filterParams.isNullOrBlank()) {
                    mHashMap = HashMap()
                } else {
                    val type =
                        object : TypeToken<HashMap<String, String>>() {
                        }.type
                    mHashMap = GsonUtil.fromJson(filterParams, type) ?: HashMap<String, String>()
                }
                // The filter is set before getPictureList because the presenter builds the request
                // from it. The hot list is not refetched, so the header follows the new filter
                // state through checkResultIsShowEmptyView in the result callbacks.
                mPresenter.setFilterParams(mHashMap)
                mPresenter.getPictureList()
            }
        }
    }

}
