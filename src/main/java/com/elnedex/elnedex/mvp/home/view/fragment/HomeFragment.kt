/*
 * Builds the home screen: a collapsing app bar holding a search bar, a notice tip and several
 * optional header sections, above a ViewPager with one HomePictureFragment per region tab.
 * initWidget wires the scroll, refresh and click listeners, then asks the presenter for the home
 * config. onInitConfigEnd hands each config entry to initGender, initTag, initModel or
 * initSourceType. These choose which sections show and request their data, and the presenter's
 * bind callbacks then fill the sections. The static HomePresenter.mGender picks the MEN, WOMEN or
 * KIDS branch of every config entry, and it is read at the moment each init method runs.
 * mFinishCount links the top and trend callbacks to the end of a pull-to-refresh.
 */
package com.elnedex.elnedex.mvp.home.view.fragment

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.binioter.guideview.Guide
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.internal.LinkedTreeMap
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandActivity
import com.elnedex.elnedex.mvp.follow.model.FollowMainBrandBean
import com.elnedex.elnedex.mvp.home.impl.HomeMainContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.mvp.home.model.ShowContentBean
import com.elnedex.elnedex.mvp.home.model.TrendArticleBean
import com.elnedex.elnedex.mvp.home.presenter.HomeMainPresenter
import com.elnedex.elnedex.mvp.home.presenter.HomePresenter
import com.elnedex.elnedex.mvp.home.view.activity.HistoryTopActivity
import com.elnedex.elnedex.mvp.home.view.activity.HomeActivity
import com.elnedex.elnedex.mvp.home.view.activity.TrendDetailActivity
import com.elnedex.elnedex.mvp.home.view.activity.TrendListActivity
import com.elnedex.elnedex.mvp.home.view.adapter.SourcePlatformAdapter
import com.elnedex.elnedex.mvp.home.view.adapter.TStagePictureAdapter
import com.elnedex.elnedex.mvp.home.view.adapter.TopPictureAdapter
import com.elnedex.elnedex.mvp.home.view.adapter.TrendVideoAdapter
import com.elnedex.elnedex.mvp.home.view.dialog.GenderDialog
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.activity.InsBloggerFindActivity
import com.elnedex.elnedex.mvp.ins.view.activity.InsPictureListActivity
import com.elnedex.elnedex.mvp.market.view.activity.MarketListActivity
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity
import com.elnedex.elnedex.mvp.picture.view.activity.PublishMeetingActivity
import com.elnedex.elnedex.mvp.picture.view.adapter.InsRecommendBloggerAdapter
import com.elnedex.elnedex.mvp.search.view.activity.SearchActivity
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.mvp.splash.model.HomeConfigBean
import com.elnedex.elnedex.mvp.tstage.view.activity.TStageActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.horizontalmore.DefaultDragMoreView
import com.elnedex.elnedex.widget.horizontalmore.HorizontalDragMoreView

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_home_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * description: 首页
 */
class HomeFragment : BaseInjectFragment<HomeMainPresenter>(), HomeMainContract.View {

    /**
     * Holds the quick-entry items taken from the "platformV5" config entry; a click dispatches on
     * each item's "value".
     */
    private var mPlatformAdapter: SourcePlatformAdapter? = null
    /**
     * One page fragment per region string of the current gender. Index i here is page i of mVpHome
     * and tab i of mStlHome. initTag rebuilds the list.
     */
    private var mFragments: ArrayList<HomePictureFragment> = arrayListOf()
    lateinit var mGuide_1: Guide
    lateinit var mGuide_2: Guide
    lateinit var mGuide_3: Guide
    /**
     * True while the app bar is fully collapsed, and true from the start. It changes only in
     * changeHeaderViewStatus, and the drag callback reads it to decide whether the bar itself may
     * be dragged.
     */
    private var mIsCollapsible: Boolean = true
    private lateinit var mBloggerAdapter: InsRecommendBloggerAdapter
    private var mTopPictureAdapter: TopPictureAdapter? = null
    private var isShow: Boolean = false

    /**
     * Full video list from the last onGetVideoListSuc, while the adapter shows at most six items.
     * This list, not the adapter's, goes to PoVideoListActivity.
     */
    private var videoList = arrayListOf<BasePictureBean>()
    private var mTStagePictureAdapter: TStagePictureAdapter? = null
    private var mTrendVideoAdapter: TrendVideoAdapter? = null
    /**
     * Negative offset at which the search bar stops moving and narrowing: -44dp normally, -88dp
     * while the notice tip is shown.
     */
    private var mTitleHeight = -AppUtils.dp2px(44f)
    /**
     * Search bar width at its first non-zero layout. Later widths are computed from this value, so
     * it is captured once and never updated.
     */
    private var mViewWidth = 0
    private var p: Int = 0
    /**
     * Counter read by finishRefresh. The refresh listener resets it to zero.
     */
    var mFinishCount = 0
    var mDisposable: Disposable? = null

    var mGenderDialog : GenderDialog? = null
    /**
     * Last config list received in onInitConfigEnd.
     */
    var mConfigBean:  ArrayList<HomeConfigBean>?= null

    /** 当前tag 用于埋点*/
    private var mLastTab = "推荐"

    /** 通知ID*/
    private var mNotifyId = ""

    private var mIsStopTouch: Boolean = false

    /**
     * Stores the flag only; nothing in this class reads mIsStopTouch.
     */
    fun setIsStopTouch(isStopTouch : Boolean){
        mIsStopTouch = isStopTouch
    }

    /**
     * Fills mPresenter through the injection component. initPresenter dereferences mPresenter, so
     * this must run before it.
     */
    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_main
    }

    /**
     * Registers this fragment on the default EventBus (undone in onDestroy), then wires the
     * scroll, refresh and click listeners. The header adapters are created before the config
     * request is sent.
     */
    override fun initWidget() {
        super.initWidget()
        EventBus.getDefault().register(this)
        // Makes the spacer exactly as tall as the status bar so the header starts below it.
        // activity!! throws if the fragment is not attached.
        mViewStatus.layoutParams = mViewStatus.layoutParams.apply {
            height = StatusBarUtil.getStatusBarHeight(activity!!)
        }

        //移动的距离
        val totalOffset = AppUtils.dp2px(84f)
        // The value read here is kept in a local that nothing else uses.
        val setp = SpUserInfoUtils("home_video_guide", false)


        // Undoes the layout change made by onShowContentSuc. It restores the -44dp limit and the
        // 90dp/50dp margins (the tip sets 134dp/98dp), then reports the notice with id mNotifyId
        // as read through the presenter.
        mIconClose.setOnClickListener {
            mIconClose.visibility = View.GONE
            mTvTips.visibility = View.GONE
            mTitleHeight = -AppUtils.dp2px(44f)
            (mSrlList.layoutParams as CollapsingToolbarLayout.LayoutParams).topMargin = AppUtils.dp2px(90f)
            (viewEditBg.layoutParams as CoordinatorLayout.LayoutParams).topMargin = AppUtils.dp2px(50f)
            mPresenter.readUserNotify(mNotifyId)
        }


        // 开启精确 seek
        val videoModel = VideoOptionModel(
                4, "enable-accurate-seek", 1)
        // Assigning the list replaces the player manager's option list, so the option applies to
        // every player configured after this point.
        val list = ArrayList<VideoOptionModel?>()
        list.add(videoModel)
        GSYVideoManager.instance().optionModelList = list


        // 移动中的最终距离
        mAblHome.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset == 0) {
                mCclHome.setCanRefresh(true)
            } else {
                mCclHome.setCanRefresh(false)
            }
            // Passes true only when the bar is scrolled by its full range. changeHeaderViewStatus
            // ignores repeats of the same value.
            changeHeaderViewStatus(-verticalOffset == appBarLayout.totalScrollRange)
            // Clamps the offset so the search bar stops at mTitleHeight. With mTitleHeight =
            // -132px and verticalOffset = -200, offset becomes -132.
            val offset = if (verticalOffset < mTitleHeight) {
                mTitleHeight
            } else {
                verticalOffset
            }
            if(mViewWidth == 0) mViewWidth = viewEditBg.width
            // Before the bar is laid out its width is 0, and a width of 0 would stick.
            if (mViewWidth == 0) return@OnOffsetChangedListener
            val layoutParaemters = viewEditBg.layoutParams as CoordinatorLayout.LayoutParams
            // offset is negative and -mTitleHeight positive, so the ratio runs from 0 to -1 and
            // the bar narrows by up to totalOffset. Example: offset -66 and mTitleHeight -132 give
            // a ratio of -0.5, so width = mViewWidth - 42dp.
            val width = (mViewWidth + totalOffset * (offset.toFloat() / (-mTitleHeight))).toInt()
            // Each layout of the app bar reports its offset again, so an unchanged width is not
            // set again (setting it asks for another layout, and so on every frame).
            if (layoutParaemters.width != width) {
                layoutParaemters.width = width
                viewEditBg.layoutParams = layoutParaemters
            }
            // Moves the search bar up with the header, but never past mTitleHeight.
            viewEditBg.translationY = offset.toFloat()
        })
        (mAblHome.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // The app bar can be dragged directly only while it is not fully collapsed. The drag
            // callback applies only when the behavior is an AppBarLayout.Behavior.
            val behavior = behavior
            if (behavior is AppBarLayout.Behavior) {
                //设置拖拽监听
                behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        //上滑的时候禁止拖拽，下拉的时候可以拖拽
                        return !mIsCollapsible
                    }
                })
            }
        }
        /** 相机*/
        mIvCamera.setOnClickListener(PermissionClickListener(this))

        // 搜索
        viewEditBg.setOnClickListener { startActivityWithTransition() }


        // Must run before initHomeConfig so that initSourceType finds mPlatformAdapter already
        // created when the config arrives.
        initHeaderView()

        //  获取配置
        mPresenter.initHomeConfig()


        //去顶
        mIvLogo.setOnClickListener {
            // Expands the header and posts event 49, the same event onPageTypeChange posts when
            // the bar was collapsed.
            mAblHome.setExpanded(true, true)
            EventBus.getDefault().post(BaseEventBean(49))
        }

        //浪潮时尚博主更多点击
        mViewFashionMoreClick.setOnClickListener {
            val intent = Intent(activity, InsBloggerFindActivity::class.java)
            startActivity(intent)
        }
        // The list refreshes by pull-down only. Nested scrolling lets it cooperate with the app
        // bar inside the coordinator layout.
        mSrlList.setEnableLoadMore(false)
        mSrlList.setEnableOverScrollBounce(false)
        mSrlList.setEnableOverScrollDrag(false)
        mSrlList.setEnableNestedScroll(true)

        // Each hidden section among top and trend counts once toward finishRefresh, because its
        // bind callback will not come. Example: top hidden and trend visible leaves the count at
        // 1, and bindTrendPictureList brings it to 2. With both hidden, the refresh ends at once.
        mSrlList.setOnRefreshListener {
            mPresenter.getRecommendBloggerList(false)
            mFinishCount = 0
            if (mClTop.visibility != View.VISIBLE) finishRefresh()
            if (mClTrend.visibility != View.VISIBLE) finishRefresh()
            // A refresh resets the gender to the first config entry and reloads the pages. The
            // value is cast to String, so a non-string value throws ClassCastException.
            val genderBean = mGenderData?.jsonArray?.firstOrNull()
            if (genderBean != null) {
                mSelectedGenderName = genderBean.name ?: ""
                mTvTitle?.text = mSelectedGenderName
                HomePresenter.mGender = genderBean.value as String
                updatePictureList()

                EventBus.getDefault().post(BaseEventBean(23))
            }

            //如果顶部控件存在,只刷新顶部控件的选项
            if (mClTop.visibility == View.VISIBLE) {
                // Section visibility is not recomputed here; only sections already visible are
                // requested again.
                mPresenter.getTopPictureList()
            }

            if (mClTrend.visibility == View.VISIBLE) {
                mPresenter.getTrendPictureList()
            }

            if (mClFashion.visibility == View.VISIBLE) {
                mPresenter.getRecommendBloggerList()
            }

            if (mClTStage.visibility == View.VISIBLE) {
                mPresenter.getTStage()
            }
        }

        initRecommendList()
        //创建Po主视频列表
        initVideoList()


    }

    /**
     * 潮流Po主推荐列表
     */
    private fun initRecommendList() {
        // Sets up the horizontal list of recommended bloggers, with its follow and item click
        // handlers.
        mRvFashionBlogger.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mBloggerAdapter = InsRecommendBloggerAdapter(R.layout.item_recommend_blogger)
        mRvFashionBlogger.adapter = mBloggerAdapter
        // Logs tracking only when the blogger is not yet followed (subscribe != 1). The logged
        // list holds an empty string, then the blogger id. The result comes back in
        // onFollowChangeSuccess or showError.
        mBloggerAdapter.setOnFollowClick {
            // 未关注时点击关注才埋点
            if (it.subscribe != 1) {
                val list: ArrayList<String> = arrayListOf()
                list.add("")
                list.add(it.bloggerId ?: "")
                TrackLogManager.writeUserTrackLog("home", null, "潮流Po主", null, ApiConstants.BLOGGER_FOLLOW_EVENT_CODE, list)
            }
            mPresenter.changeFollowStatus(it)
        }
        mRvFashionBlogger.addItemDecoration(RecyclerItemDecoration(18, AppUtils.dp2px(10f)))
        mBloggerAdapter.setOnItemClickListener { adapter, view, position ->
            TrackLogManager.setSourceTag("潮流Po主")
            // The adapter's data must be InsBloggerBean items; the cast throws otherwise. The bean
            // is passed as JSON under "data".
            val bean = adapter.data[position] as InsBloggerBean
            val intent = Intent(context, BloggerDetailActivity::class.java)
            intent.putExtra("data", GsonUtil.toJson(bean))
            startActivity(intent)
        }
    }

    /**
     * Second guide step. With no T-stage section it goes straight to step three. Otherwise it
     * hides the search bar and scrolls the app bar so the section sits 50dp below the top, then
     * posts the guide so it runs after the scroll is applied.
     */
    fun showGuide_2(){
        if(mClTStage.visibility == View.GONE){
            //没有T台动态时直接显示下一步引导
                showGuide_3()
        }else{
            viewEditBg.visibility = View.GONE
            mAblHome.scrollY = mClTStage.top - AppUtils.dp2px(50f)
            mClTStage.post(Guide2Runnable(this))
        }
    }

    /**
     * Third guide step. The scroll happens before the visibility check. Without a blogger section
     * no guide is shown and the presenter's AddOldUserConfig is called instead.
     */
    fun showGuide_3(){
        mAblHome.scrollY = mClFashion.top - AppUtils.dp2px(50f)
        viewEditBg.visibility = View.GONE
        if(mClFashion.visibility == View.GONE){
            //没有博主
            mPresenter.AddOldUserConfig()
        }else{
            mClFashion.post(ShowGuide3Runnable(this))
        }

    }

    /**
     * For "童装" the market icon's end margin is raised to 100dp before the first guide is posted,
     * so the guide measures the moved icon.
     */
    private fun showGuide_1() {
           if(HomePresenter.mGender == "童装"){
               val layoutParam = (mViewIconMarket.layoutParams as ViewGroup.MarginLayoutParams)
               layoutParam.marginEnd  = AppUtils.dp2px(100f)
               mViewIconMarket.layoutParams = layoutParam
           }
        mViewIconMarket.post(Guide1Runnable(this))
    }

    /**
     * Acts only while the video section is visible. It sets the adapter's flag and rebinds every
     * row so the flag takes effect.
     */
    fun showGuideVideo(){
        if(mClVideo.visibility != View.VISIBLE){
            return
        }
        Log.d("mTrendVideoAdapter","1")
        mTrendVideoAdapter?.mIsShow = true
        mTrendVideoAdapter?.notifyDataSetChanged()
    }


    /**
     * 首页头部的滑动状态
     */
    private fun changeHeaderViewStatus(isCollapsible: Boolean) {
        // Runs only on a real change of state. Each page fragment learns the new state and whether
        // it is the current page, and the host activity is told only when it is a HomeActivity.
        if (mIsCollapsible == isCollapsible) return
        mIsCollapsible = isCollapsible
        mFragments.forEachIndexed { index, homePictureFragment ->
            homePictureFragment.onOffsetChange(mIsCollapsible, mVpHome.currentItem == index)
        }
        (activity as? HomeActivity)?.onTypeChange(mIsCollapsible)
    }


    /**
     * 初始化头部的控件
     * TOP列表
     * T台动态列表
     */
    private fun initHeaderView() {
        //推荐-最新趋势点击
        mViewTrendMoreClick.setOnClickListener {
            TrackLogManager.writeUserTrackLog("home", null, null, null, ApiConstants.HOME_NEW_TREND_MORE_CLICK_EVENT_CODE, null)
            val intent = Intent(activity, TrendListActivity::class.java)
            startActivity(intent)
        }
        //推荐-listview
        mRvPlatform.layoutManager =
            GridLayoutManager(mContext, 4)

        mPlatformAdapter = SourcePlatformAdapter(this, R.layout.item_home_platform)
        mRvPlatform?.adapter = mPlatformAdapter
        //平台列表的点击
        mPlatformAdapter?.setOnItemClickListener { adapter, view, position ->
            val map = adapter.data[position] as LinkedTreeMap<String, Any>
            when ((map["value"] as Double).toInt()) {
                1 -> {
                    TrackLogManager.writeUserTrackLog("home", null, "INS", null, ApiConstants.HOME_QUICK_ENTRY_CLICK_EVENT_CODE, null)
                    val intent = Intent(activity, InsPictureListActivity::class.java)
                    startActivity(intent)
                }
                2 -> {
                    TrackLogManager.writeUserTrackLog("home", null, "发布会", null, ApiConstants.HOME_QUICK_ENTRY_CLICK_EVENT_CODE, null)
                    val intent = Intent(activity, PublishMeetingActivity::class.java)
                    startActivity(intent)
                }
                7 -> {
                    TrackLogManager.writeUserTrackLog("home", null, "零售市场", null, ApiConstants.HOME_QUICK_ENTRY_CLICK_EVENT_CODE, null)
                    val intent = Intent(activity, MarketListActivity::class.java)
                    startActivity(intent)
                }
                9 -> {
                    TrackLogManager.writeUserTrackLog("home", null, "品牌精选", null, ApiConstants.HOME_QUICK_ENTRY_CLICK_EVENT_CODE, null)
                    val intent = Intent(activity, BrandActivity::class.java)
                    startActivity(intent)
                }
                else -> {
                    TrackLogManager.writeUserTrackLog("home", null, "趋势", null, ApiConstants.HOME_QUICK_ENTRY_CLICK_EVENT_CODE, null)
                    val intent = Intent(activity, TrendListActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        //推荐-今日top
        mViewTopMoreClick?.setOnClickListener {
            TrackLogManager.writeUserTrackLog("home", null, null, null, ApiConstants.HOME_TODAY_TOP_MORE_CLICK_EVENT_CODE, null)
            startHistoryTopList()
        }

        // Dragging past the end of the top list shows a "more" view, and the drag is handed to
        // HeaderLoadMoreCallback.
        val mHorizontalDragMoreView: HorizontalDragMoreView? = mPtlTop.setLoadMoreView(
            DefaultDragMoreView()
        )

        mHorizontalDragMoreView?.setLoadMoreCallBack(HeaderLoadMoreCallback(this))
        mRvDayTop.let {
            mTopPictureAdapter = TopPictureAdapter(R.layout.item_top_picture_list)
            it.adapter = mTopPictureAdapter
            //设置布局管理器
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            // Searches only the list's own subtree, so this sets progress only when the bar is a
            // descendant of the list.
            if (it.findViewById<ProgressBar>(R.id.mPbIndex) != null) {
                val progressBar = it.findViewById<ProgressBar>(R.id.mPbIndex)
                progressBar?.progress = 1
            }
        }

        // TStage动态
        val tStageDragMoreView: HorizontalDragMoreView? = mPtlTStage.setLoadMoreView(
            DefaultDragMoreView()
        )
        tStageDragMoreView?.setLoadMoreCallBack(TStageLoadMoreCallback(this))


        mViewTStageMoreClick.setOnClickListener {
            var intent = Intent(context, TStageActivity::class.java)
            startActivity(intent)
        }

        // Ignores rapid repeat clicks. The list goes as a sticky event so the new activity can
        // still receive it after it starts, and playback starts at index 0.
        mViewVideoMoreClick.setOnClickListener {
            if (AppUtils.isFastClick()) return@setOnClickListener
            val intent = Intent(activity, PoVideoListActivity::class.java)
            EventBus.getDefault().postSticky(BigPictureListEventDataModel("home", videoList, true, true))
            intent.putExtra("index", 0)
            startActivity(intent)
        }

        mRvDayTStage.let {
            mTStagePictureAdapter = TStagePictureAdapter(R.layout.item_t_stage_picture)
            it.adapter = mTStagePictureAdapter
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            if (it.findViewById<ProgressBar>(R.id.mPbTStageIndex) != null) {
                val progressBar = it.findViewById<ProgressBar>(R.id.mPbTStageIndex)
                progressBar?.progress = 1
            }
            // Snaps the T-stage list to one item per fling.
            PagerSnapHelper().attachToRecyclerView(it)
        }

    }


    /**
     * 创建Po主视频列表
     */
    private fun initVideoList() {
        // A clicked position is both the tracking value and the start index. It maps straight into
        // videoList because the adapter shows the first six items of that same list.
        mTrendVideoAdapter = TrendVideoAdapter(this, R.layout.item_trend_video_list)
        mTrendVideoAdapter?.setOnItemClickListener { adapter, view, position ->
            if (AppUtils.isFastClick()) return@setOnItemClickListener
            val list: ArrayList<String> = arrayListOf<String>()
            list.add(position.toString())
            TrackLogManager.writeUserTrackLog("home", null, null, null, ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE, list)
            val intent = Intent(activity, PoVideoListActivity::class.java)
            EventBus.getDefault().postSticky(BigPictureListEventDataModel("home", videoList, true, true))
            intent.putExtra("index", position)
            startActivity(intent)
        }
        mRvVideoBlogger.addItemDecoration(RecyclerItemDecoration(28, AppUtils.dp2px(4f), 0))
        mRvVideoBlogger.adapter = mTrendVideoAdapter
        mRvVideoBlogger.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

    }

    /**
     *  历史TOP看一看
     */
    fun startHistoryTopList(){
        // Opens the history screen; the top list's "more" click calls this.
        startActivity(Intent(activity,HistoryTopActivity::class.java))

    }

    //回调
    /**
     * 头部TOP回调
     */
    override fun bindTopPictureList(list: List<NewTopPictureBean.ImgConfig>?) {
        // Counts toward ending a refresh. The progress bar starts in item units: max = item count
        // and progress = 1, with max 1 for a null list. Once the list scrolls, the listener
        // switches it to pixels.
        finishRefresh()
        mTopPictureAdapter?.setNewData(list)

        //  pb头部修改
        if (list?.size == 1) {
            mPbIndex?.max = 1
            mPbIndex?.progress = 1
        } else {
            // Pb 进度变化的地方
            mPbIndex?.max = list?.size ?: 1
            mPbIndex?.progress = 1
            (mRvDayTop.layoutManager as LinearLayoutManager)?.scrollToPosition(0)
        }
        //列表滑动回调，pb跟着一起滑动
        mRvDayTop?.run {
            // Clears older listeners so rebinding does not stack them.
            clearOnScrollListeners()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    Log.d("recyclerView", recyclerView.computeHorizontalScrollOffset().toString())
                    val max: Int = recyclerView.computeHorizontalScrollRange()
                    if (mPbIndex != null) {


                        if (mPbIndex?.max != max) {
                            mPbIndex?.max = max
                        }
                        // Progress is the visible right edge. Example: range 3000, extent 1000 and
                        // offset 500 give progress 1500 of 3000. At the start progress equals the
                        // extent, and at the end it reaches max.
                        mPbIndex?.progress = recyclerView.computeHorizontalScrollOffset() + recyclerView.computeHorizontalScrollExtent()
                    }


                }
            })
        }



    }

    override fun finishRefresh() {
            // The refresh animation ends only on every second call. bindTopPictureList and
            // bindTrendPictureList each call this, and the refresh listener calls it in place of a
            // hidden section, so one pull-to-refresh waits for both of them.
            mFinishCount++
            if(mFinishCount >= 2){
                mSrlList.finishRefresh()
                mFinishCount = 0
            }

    }

    /**
     * 显示引导页
     */
    override fun showGuide(result: Boolean) {
        // Starts the first guide only when result is true, and stores the inverse.
        isShow = !result
        if (result) showGuide_1()
    }

    /**
     * 推荐博主
     */
    override fun onGetRecommendBloggerSuccess(list: ArrayList<InsBloggerBean>?) {
        // Replaces the rows with the new list.
        mBloggerAdapter.setNewData(list)
    }

    /**
     * 创建Po主视频列表
     */
    override fun onGetVideoListSuc(list: List<BasePictureBean>?) {
        // A null or empty list hides the section. Example: 10 items put all 10 in videoList while
        // the adapter gets the first 6 through subList, a view over the same list.
        if (list.isNullOrEmpty() ) {
            mClVideo.visibility = View.GONE
        } else {
            mClVideo.visibility = View.VISIBLE

            val size = (if (list.size > 6) list.subList(0, 6) else list)
            videoList.clear()
            videoList.addAll(list)
            mTrendVideoAdapter?.setNewData(size)
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A follow change that failed leaves its button loading: bind the rows again.
        mBloggerAdapter.notifyDataSetChanged()
    }

    /**
     * 推荐博主关注状态变更成功
     */
    override fun onFollowChangeSuccess(insBloggerBean: InsBloggerBean) {
        // Toggles the state locally instead of reloading. Every row with the same bloggerId flips:
        // 1 becomes 0, and any other value becomes 1.
        val bloggerList = mBloggerAdapter.data
        bloggerList.forEach {
            if (it.bloggerId == insBloggerBean.bloggerId) {
                if (it.subscribe == 1) {
                    it.subscribe = 0
                } else {
                    it.subscribe = 1
                }
            }
        }
        mBloggerAdapter.notifyDataSetChanged()
    }

    /**
     * A null or empty list hides the section. Otherwise the date label comes from the first item's
     * first display entry, and the progress bar works as in bindTopPictureList.
     */
    override fun onTStageDataSuc(list: ArrayList<FollowMainBrandBean>?) {
        if (list.isNullOrEmpty()) {
            mClTStage.visibility = View.GONE
        } else {
            mClTStage.visibility = View.VISIBLE
            mTvLabelTStageDate.text = DateUtils.formatMDformYMD(list[0]?.displayDTOList?.get(0)?.sourceTime)
            mTStagePictureAdapter?.setNewData(list)

            if (list?.size == 1) {
                mPbTStageIndex?.max = 1
                mPbTStageIndex?.progress = 1
            } else {
                // Pb 进度变化的地方
                mPbTStageIndex?.max = list?.size ?: 1
                mPbTStageIndex?.progress = 1
                (mRvDayTStage.layoutManager as LinearLayoutManager)?.scrollToPosition(0)
            }
            mRvDayTStage?.run {
                clearOnScrollListeners()
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        Log.d("recyclerView", recyclerView.computeHorizontalScrollOffset().toString())
                        val max: Int = recyclerView.computeHorizontalScrollRange()
                        if (mPbTStageIndex != null) {


                            if (mPbTStageIndex?.max != max) {
                                mPbTStageIndex?.max = max
                            }
                            mPbTStageIndex?.progress = recyclerView.computeHorizontalScrollOffset() + recyclerView.computeHorizontalScrollExtent()
                        }
                    }
                })
            }
        }
    }

    override fun onShowContentSuc(list: ArrayList<ShowContentBean>?) {

        // Only the first entry matters; a null or empty list hides the tip.
        var content = list?.getOrNull(0)

        // Showing the tip moves the search bar's stop point to -88dp and pushes both top margins
        // down. The else branch only hides the views; margins and mTitleHeight go back only
        // through the close icon's listener.
        if (!content?.showContent.isNullOrEmpty()) {
            mTvTips.visibility = View.VISIBLE
            mTitleHeight = -AppUtils.dp2px(88f)
            mIconClose.visibility = View.VISIBLE
            mTvTips.setText(content?.showContent)
            mNotifyId = content?.id ?: ""


            (mSrlList.layoutParams as CollapsingToolbarLayout.LayoutParams).topMargin = AppUtils.dp2px(134f)
            (viewEditBg.layoutParams as CoordinatorLayout.LayoutParams).topMargin = AppUtils.dp2px(98f)
        } else {
            mTvTips.visibility = View.GONE
            mIconClose.visibility = View.GONE
        }
    }


    /**
     * 推荐-趋势前2个封面
     */
    override fun bindTrendPictureList(list: List<TrendArticleBean>?) {
        // Counts toward ending a refresh. Only the first two articles are shown, in two fixed card
        // slots. A missing second article leaves slot two as it was.
        finishRefresh()
        val widthPic = AppUtils.getScreenWidth()

        if (!list.isNullOrEmpty()) {
            val bean1 = list.getOrNull(0)
            if (bean1 != null) {
                GlideUtil.loadImage(bean1.coverOssPath, mIvFirstCover, widthPic, null, R.color.white)
                val colorInt = getCurrentColor(bean1)
                mTvSeason.text = DateUtils.formatToYMD(bean1.releaseAt)
                mTvFirstType.text = bean1.type
                mTvFirstType.setBackgroundColor(colorInt)
                mTvFirstTitle.text = bean1.title
                // recentStatus "1" greys the title and season. A click greys them too before
                // opening the detail screen.
                if ("1" == bean1.recentStatus) {
                    mTvFirstTitle.setTextColor(AppUtils.getColor(R.color.def_black_50))
                    mTvSeason.setTextColor(AppUtils.getColor(R.color.def_black_50))
                } else {
                    mTvFirstTitle.setTextColor(AppUtils.getColor(R.color.def_black))
                    mTvSeason.setTextColor(AppUtils.getColor(R.color.def_black))
                }
                mClFirstTrend.setOnClickListener {
                    mTvFirstTitle.setTextColor(AppUtils.getColor(R.color.def_black_50))
                    mTvSeason.setTextColor(AppUtils.getColor(R.color.def_black_50))
                    val intent = Intent(activity, TrendDetailActivity::class.java)
                    intent.putExtra("data", GsonUtil.toJson(bean1))
                    startActivity(intent)
                    activity?.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
                }
            }
            val bean2 = list.getOrNull(1)
            if (bean2 != null) {
                GlideUtil.loadImage(bean2.coverOssPath, mIvSecondCover, widthPic, null, R.color.white)
                val colorInt = getCurrentColor(bean2)
                mTvSecondSeason.text = DateUtils.formatToYMD(bean2.releaseAt)
                mTvSecondTitle.text = bean2.title
                mTvSecondType.text = bean2.type
                mTvSecondType.setBackgroundColor(colorInt)
                if ("1" == bean2.recentStatus) {
                    mTvSecondTitle.setTextColor(AppUtils.getColor(R.color.def_black_50))
                    mTvSecondSeason.setTextColor(AppUtils.getColor(R.color.def_black_50))
                } else {
                    mTvSecondTitle.setTextColor(AppUtils.getColor(R.color.def_black))
                    mTvSecondSeason.setTextColor(AppUtils.getColor(R.color.def_black))
                }
                mClSecondTrend.setOnClickListener {
                    mTvSecondTitle.setTextColor(AppUtils.getColor(R.color.def_black_50))
                    mTvSecondSeason.setTextColor(AppUtils.getColor(R.color.def_black_50))
                    val intent = Intent(activity, TrendDetailActivity::class.java)
                    intent.putExtra("data", GsonUtil.toJson(bean2))
                    startActivity(intent)
                    activity?.overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
                }


            }

        }
    }
    /**
     * Reads a hex colour stored without the leading '#'. For example, "FF0000" becomes "#FF0000",
     * and a null or blank value gives the fixed fallback colour. Text that is not a valid colour
     * makes parseColor throw IllegalArgumentException.
     */
    private fun getCurrentColor(item: TrendArticleBean?): Int {
        val colorStr = item?.colorParseInfo?.colorInfo?.detail
        if(colorStr.isNullOrBlank()){
            return Color.parseColor("#F8A5CF")
        }
        val color = "#$colorStr"
        return Color.parseColor(color)
    }
    /**
     * Requests the sections directly; videos are skipped for "童装". initModel, run when the config
     * arrives, requests the configured sections again.
     */
    override fun loadData() {
        super.loadData()

        mPresenter.getRecommendBloggerList(false)
        mPresenter.getTopPictureList()
        mPresenter.getTrendPictureList()
        if(HomePresenter.mGender != "童装") {
            mPresenter.getVideoList()
        }


        //通知
        mPresenter.getUserNotify()


    }

    /**
     * 启动跳转搜索页面的动画效果
     */
    private fun startActivityWithTransition() {
        // Shared-element pairs: each name set on a view here is the name passed to
        // makeSceneTransitionAnimation, so the views animate into the search screen.
        ViewCompat.setTransitionName(etSearch, "etSearch")
        ViewCompat.setTransitionName(ivSearch, "ivSearch")
        ViewCompat.setTransitionName(viewEditBg, "viewEditBg")
        val intent = Intent(activity, SearchActivity::class.java)
        val bundle: Bundle? = ActivityOptions.makeSceneTransitionAnimation(
            activity,
            Pair.create(etSearch, "etSearch"),
            Pair.create(ivSearch, "ivSearch"),
            Pair.create(viewEditBg, "viewEditBg")
        ).toBundle()
        intent.putExtra("isNeedDistribute", true)
        startActivity(intent, bundle)
    }


    /**
     * Flips the header: if the bar is collapsed it expands and posts event 49; otherwise it
     * collapses and logs tracking.
     */
    fun onPageTypeChange() {
        mAblHome.setExpanded(mIsCollapsible, true)
        if (mIsCollapsible) {
            EventBus.getDefault().post(
                BaseEventBean(49)
            )
        } else {
            TrackLogManager.writeUserTrackLog("home", null, "true", null, ApiConstants.HOME_MAIDAN_CLICK_EVENT_CODE, null)
        }
    }


    /**
     * Entries run in list order, and names other than the four handled are ignored. initTag,
     * initModel and initSourceType use the gender set earlier, by initGender only if "genderV5"
     * comes before them.
     */
    override fun onInitConfigEnd(configBean: ArrayList<HomeConfigBean>) {
        mConfigBean = configBean
        configBean.forEach {
            when (it.name) {
                "regionV5" -> {
                    initTag(it)
                }
                "modelV5" -> {
                    initModel(it)
                }

                "genderV5" ->{
                    initGender(it)
                }

                "platformV5" -> {
                    initSourceType(it)
                }
            }

        }

    }

    /**
     * 初始化模块
     */
    fun initModel(homeConfigBean: HomeConfigBean) {
        // Hides all five sections, then shows and requests only those listed for the current
        // gender. Requests go out in config order. Unknown names are skipped, and unlisted
        // sections stay hidden.
        mClTop.visibility = View.GONE
        mClFashion.visibility = View.GONE
        mClTrend.visibility = View.GONE
        mClVideo.visibility = View.GONE
        mClTStage.visibility = View.GONE
        // "男装" maps to MEN, "女装" to WOMEN, and any other value, "童装" included, to KIDS.
        val gender = when (HomePresenter.mGender) {
            "男装" -> "MEN"
            "女装" -> "WOMEN"
            else -> "KIDS"
        }
        //刷新接口的手动顺序
        homeConfigBean.jsonArray!!.forEach { configBean ->
            if (configBean.name == gender) {
                (configBean.value as List<String>).forEach { name ->
                    when(name){
                        "今日TOP"->{
                            mClTop.visibility = View.VISIBLE
                            mPresenter.getTopPictureList()
                        }
                        "T台动态"->{
                            mClTStage.visibility = View.VISIBLE
                            mPresenter.getTStage()
                        }
                        "Po主视频"->{
                            mClVideo.visibility = View.VISIBLE
                            mPresenter.getVideoList()
                        }
                        "最新趋势"->{
                                mClTrend.visibility = View.VISIBLE
                                mPresenter.getTrendPictureList()
                        }
                        "潮流Po主"->{
                            mClFashion.visibility = View.VISIBLE
                            mPresenter.getRecommendBloggerList()
                        }
                    }
                }
            }
        }

    }

    /**
     * Kept so a pull-to-refresh can reset to the first gender entry.
     */
    private var mGenderData : HomeConfigBean? = null
    private fun initGender(it: HomeConfigBean) {
        mGenderData = it
        // first() throws NoSuchElementException on an empty array. The first entry becomes the
        // selected gender and the title.
        val genderBean = it.jsonArray?.first()
        mSelectedGenderName = genderBean?.name ?: ""
        HomePresenter.mGender = genderBean?.value as String
        mTvTitle?.text = mSelectedGenderName
        // The gender dialog reads its choices from this static field.
        GenderDialog.mData = it.jsonArray

        mLlTitle?.setOnClickListener (GenderClickListener(this))
    }

    fun updatePictureList() {
        // Goes back to the first page and expands the header, then posts event 48.
        mVpHome.currentItem = 0
        mAblHome.setExpanded(true, true)
        EventBus.getDefault().post(
            BaseEventBean(
                48
            )
        )
    }

    /**
     * 推荐-平台列表
     */
    fun initSourceType(homeConfigBean: HomeConfigBean) {
        //刷新接口的手动顺序
        val gender = when (HomePresenter.mGender) {
            "男装" -> "MEN"
            "女装" -> "WOMEN"
            else -> "KIDS"
        }
        // Gives the grid one column per entry for the current gender, so all entries fit in one
        // row.
        homeConfigBean.jsonArray!!.forEach { configBean ->
            if (configBean.name == gender) {
                mRvPlatform.layoutManager = GridLayoutManager(mContext, (configBean.value as ArrayList<LinkedTreeMap<String, Any>>).size)
                // 其他的渠道
                mPlatformAdapter?.setNewData(configBean.value as ArrayList<LinkedTreeMap<String, Any>>)
            }
        }
    }
    fun refreshVp(){
        // Each page fragment reloads its first list.
        mFragments.forEach { it.getFirstList() }
    }

    /**
     * 综合同款，欧美 日系 韩系
     */
    private fun initTag(homeConfigBean: HomeConfigBean) {
        // Rebuilds the pages and tabs from the region list of the current gender. Titles and
        // fragments share one order, so tab i shows page i.
        mFragments.clear()
        val result: MutableList<String> = arrayListOf()
        val gender = when (HomePresenter.mGender) {
            "男装" -> "MEN"
            "女装" -> "WOMEN"
            else -> "KIDS"
        }

        //刷新接口的手动顺序
        homeConfigBean?.jsonArray?.forEach { configBean ->
            if (configBean.name == gender) {
                (configBean.value as List<String>).forEach { region: String ->
                    result.add(region)
                    mFragments.add(HomePictureFragment().apply {
                        arguments = Bundle().apply { putString("region", region) }
                    })
                }
            }
        }

        val mTitles: Array<String> = result.toTypedArray()

        val mAdapter = FragmentAdapter(childFragmentManager, mTitles, mFragments)

        mVpHome?.adapter = mAdapter
        mStlHome?.setTabData(mTitles)
        mVpHome?.currentItem = 0


        // Keeps up to four pages on each side of the current one alive.
        mVpHome?.offscreenPageLimit = 4
        mStlHome?.currentTab = 0
        mStlHome?.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabSelect(position: Int) {
                // The name is used only for tracking: positions 0 to 2 have fixed names, and any
                // other position is "韩系". A switch is logged only when the name changes, so moves
                // between positions 3 and up are not logged.
                var tab = when (position) {
                    0 -> "推荐"
                    1 -> "欧美"
                    2 -> "日系"
                    else -> "韩系"
                }
                // Setting the page fires onPageSelected, which logs and updates mLastTab first, so
                // the check below returns and one switch logs once.
                mVpHome?.currentItem = position
                if(tab == mLastTab){
                    return
                }
                TrackLogManager.writeUserTrackLog("home", mLastTab, tab, null, ApiConstants.HOME_TAG_CHANGE_EVENT_CODE, null)
                mLastTab = tab
            }

            override fun onTabReselect(position: Int) {
                //不做操作
            }

        })
        mVpHome.addOnPageChangeListener( object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab strip in step with swipes and loads the new page's first list.
            override fun onPageSelected(position: Int) {
                val tab = when (position) {
                    0 -> "推荐"
                    1 -> "欧美"
                    2 -> "日系"
                    else -> "韩系"
                }
                mStlHome?.currentTab = position
                mFragments[position]?.getFirstList()
                if(tab == mLastTab){
                    return
                }
                TrackLogManager.writeUserTrackLog("home", mLastTab, tab, null, ApiConstants.HOME_TAG_CHANGE_EVENT_CODE, null)
                mLastTab = tab

            }

            override fun onPageScrollStateChanged(state: Int) {
            }


        })
        // Only the first page is told to load here; other pages load when onPageSelected reaches
        // them.
        mLastTab = "推荐"
        mFragments[0].setmLoadData()
    }


    /**
     * Unregisters the subscription taken in initWidget and disposes the stored disposable.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mDisposable?.dispose()

    }

    /**
     * Receives every BaseEventBean posted on the default bus, including 48, 49 and 23 posted by
     * this fragment; only 74 is handled. With no thread mode given, it runs on the posting thread.
     */
    @Subscribe
    fun onOpenPoVideo(baseEvent: BaseEventBean) {
        when (baseEvent.eventId) {
            74 -> {
                openPoVideoList()
            }
        }
    }
    /**
     * Does the same as the video "more" click: fast-click guard, sticky list, start index 0.
     */
    private fun openPoVideoList() {
        if (AppUtils.isFastClick()) return
        val intent = Intent(activity, PoVideoListActivity::class.java)
        EventBus.getDefault().postSticky(BigPictureListEventDataModel("home", videoList, true, true))
        intent?.putExtra("index", 0)
        startActivity(intent)
    }

    companion object{
        /**
         * Name of the selected gender, shared through the companion object. initGender and the
         * refresh listener set it.
         */
        var mSelectedGenderName = ""
    }

}
