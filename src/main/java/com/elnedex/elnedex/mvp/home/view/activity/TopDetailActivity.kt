/*
 * Shows a detail screen whose header holds a swipeable picture pager, a title, a foldable memo, a
 * page counter and tag chips, with a two-column staggered grid of related pictures below it. The
 * intent's "data" JSON is parsed into an ImgConfig, which seeds the presenter and fills the pager.
 * Each pager page index keys its own picture list in the presenter, so settling on a page swaps
 * the grid contents, and load-more requests pass the current page index. Results that arrive for a
 * page no longer shown are dropped. While swiping, the pager height is interpolated between the
 * heights of neighbouring images.
 */
package com.elnedex.elnedex.mvp.home.view.activity

import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureActivity
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity
import com.elnedex.elnedex.mvp.home.impl.TopDetailContract
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.NewTopPictureBean
import com.elnedex.elnedex.mvp.home.presenter.TopDetailPresenter
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.photo.view.adapter.SearchPictureByPictureAdapter
import com.elnedex.elnedex.mvp.picture.model.RequestPictureParams
import com.elnedex.elnedex.mvp.picture.view.activity.PreviewPictureActivity
import com.elnedex.elnedex.mvp.picture.view.adapter.TopPagerAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.FolderTextView
import com.elnedex.elnedex.widget.MaxLineTagLayout
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.flow.TagAdapter

import kotlinx.android.synthetic.main.activity_top_detail.*

import org.greenrobot.eventbus.Subscribe

class TopDetailActivity : BasePictureActivity<TopDetailPresenter>(), TopDetailContract.View {

    /**
     * Set only in createAdapter; while it is null, every header lookup in this class is skipped by
     * the safe calls.
     */
    var mHeaderView: View? = null

    /**
     * Created once in initPageAdapter; its mData is the image list that the counter and the height
     * interpolation read.
     */
    var mAdapter: TopPagerAdapter? = null

    /**
     * Page the pager last rested on (scroll offset 0); onPageScrolled compares it with position to
     * tell a drag toward the next page from one toward the previous page.
     */
    var mCurrentItem = 0

    private var mTagAdapter: TagAdapter<String>? = null

    /**
     * Presenter callback for one page's picture request: start 0 replaces the grid, a later start
     * appends moreData, and hasNextPage picks between loadMoreComplete and loadMoreEnd. A failed
     * first request leaves the grid untouched, while a failed later request marks load-more as
     * failed.
     */
    override fun onGetPictureListFinish(
        index: Int,
        start: Int,
        isSuccess: Boolean,
        requestParam: RequestPictureParams?,
        moreData: ArrayList<BasePictureBean>?
    ) {
        val viewBanner = mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)
        // Ignores results for a page the user has already swiped away from, so they cannot
        // overwrite the grid of the visible page.
        if (viewBanner?.currentItem == index) {
            if (isSuccess) {
                if (start == 0) {
                    mPictureAdapter?.setNewData(requestParam?.response?.data)
                } else if (moreData != null) {
                    mPictureAdapter?.addData(moreData)
                }

                // A null params or hasNextPage is treated as no next page, which ends load-more.
                if (requestParam?.hasNextPage == true) {
                    mPictureAdapter?.loadMoreComplete()
                } else {
                    mPictureAdapter?.loadMoreEnd()
                }
            } else {
                if (start != 0) {
                    mPictureAdapter?.loadMoreFail()
                }
            }
        }
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_top_detail

    override fun initStatusBar() {
        // Sizes the placeholder view to the status bar height, because the window is drawn behind
        // the transparent status bar.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        //设置状态栏透明
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)
    }

    override fun initWidget() {
        super.initWidget()
        initRecycler(mRvList)

        val json = intent?.getStringExtra("data")
        // A missing or blank "data" extra cannot be parsed, so the screen shows a toast and closes
        // before any setup runs.
        if (json.isNullOrBlank()) {
            ToastUtils.showToast(getString(R.string.system_error))
            finish()
            return
        }

        // The parse result may be null, which is why every field read below is null-safe.
        val data = GsonUtil.fromJson(json, NewTopPictureBean.ImgConfig::class.java)
        mPresenter.initPictureParams(data)
        mHeaderView?.findViewById<TextView>(R.id.mTvTitle)?.text = data?.title
        mHeaderView?.findViewById<FolderTextView>(R.id.mTvContent)?.text = data?.memo
        // The folder argument is not used; each expand or collapse of the memo only writes a track
        // log.
        mHeaderView?.findViewById<FolderTextView>(R.id.mTvContent)
            ?.setOnClickStatusChange { folder ->
                TrackLogManager.writeUserTrackLog(
                    "topoftoday_detail",
                    code = ApiConstants.TODAY_TOP_DETAIL_MORE_CLICK_EVENT_CODE
                )
            }
        initTagView(data)
        // The adapter and its page listener are set up here, before setNewData fills the pager at
        // the end of this method.
        initPageAdapter()
        initItemPage()


        val detailUrls = data?.detailUrls ?: arrayListOf()
        val totalSize = detailUrls.size
        // With three urls the counter reads "1/3"; with zero or one url it is hidden.
        if (totalSize > 1) {
            mHeaderView?.findViewById<TextView>(R.id.mTvPoint)?.text =
                "1" + "/" + "$totalSize"
            mHeaderView?.findViewById<TextView>(R.id.mTvPoint)?.visibility = View.VISIBLE
        } else {
            mHeaderView?.findViewById<TextView>(R.id.mTvPoint)?.visibility = View.GONE
        }

        // The first image decides the initial pager size: full screen width, with a height scaled
        // from its mask size; a non-positive result falls back to a square of the screen width.
        detailUrls.firstOrNull()?.let {
            val height = AppUtils.calcPhotoHeight(
                it.mask?.width ?: 0, it.mask?.height ?: 0,
                AppUtils.getScreenWidth()
            )
            val layoutParams = mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)
                ?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = if (height > 0) height else
                AppUtils.getScreenWidth() * 1
            layoutParams.width = AppUtils.getScreenWidth()
            mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.layoutParams =
                layoutParams
        }

        mAdapter?.setNewData(detailUrls)
    }

    /**
     * Splits the comma-separated tag string and inflates one chip per piece, so "a,b" yields two
     * chips; a null or blank string hides the tag layout instead.
     */
    private fun initTagView(data: NewTopPictureBean.ImgConfig?) {
        val tagList = data?.tag
        if (tagList.isNullOrBlank()) {
            mHeaderView?.findViewById<MaxLineTagLayout>(R.id.mTllTop)?.visibility = View.GONE
        } else {
            tagList.split(",").forEach {
                // Inflated against the tag layout for its layout params but not attached, so
                // addView below adds each chip exactly once.
                val layout = layoutInflater.inflate(
                    R.layout.item_top_tag,
                    mHeaderView?.findViewById<MaxLineTagLayout>(R.id.mTllTop),
                    false
                )
                layout.findViewById<TextView>(R.id.mTvTag).text = it

                mHeaderView?.findViewById<MaxLineTagLayout>(R.id.mTllTop)?.addView(layout)
            }
        }
    }

    /**
     * Asks the presenter for the next page of the list that belongs to the current pager page, or
     * page 0 when no pager is found.
     */
    override fun getNextPageList() {
        mPresenter.getNextPagePictureList(
            mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.currentItem ?: 0
        )
    }

    private fun initItemPage() {
        mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Only at idle is the page final; the grid then shows the presenter's stored list
                // for that page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    val mulData = mPresenter.getDataList(
                        mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.currentItem
                            ?: 0
                    )
                    // RecyclerView refuses adapter changes while it computes layout, so in that
                    // case the update is posted to run after the current pass.
                    if (mRvList.isComputingLayout) {
                        mRvList.post {
                            mPictureAdapter?.setNewData(mulData)
                        }
                    } else {
                        mPictureAdapter?.setNewData(mulData)
                    }
                }
            }

            override fun onPageScrolled(position: Int, p1: Float, p2: Int) {
                // p1 is the scroll offset within [0, 1); at 0 the pager rests exactly on position,
                // which becomes the new reference page.
                if (p1 == 0f) {
                    mCurrentItem = position
                } else {
                    val mulData = mAdapter?.mData
                    val height: Float
                    // position equal to mCurrentItem means the next page is sliding in; for
                    // example, a current height of 300 and a next height of 500 at p1 0.25 give
                    // 300 + 200 × 0.25 = 350.
                    if (mCurrentItem == position) {
                        //初始状态
                        val nextModel = mulData?.getOrNull(mCurrentItem + 1)
                            ?: return

                        val currentModel = mulData?.getOrNull(mCurrentItem)
                            ?: return

                        val nextHeight = AppUtils.calcPhotoHeight(
                            nextModel.mask?.width ?: 0, nextModel.mask?.height ?: 0,
                            AppUtils.getScreenWidth()
                        )
                        val currentHeight = AppUtils.calcPhotoHeight(
                            currentModel.mask?.width ?: 0, currentModel.mask?.height ?: 0,
                            AppUtils.getScreenWidth()
                        )
                        val distance = nextHeight - currentHeight
                        height = currentHeight
                            .plus(distance * p1)
                    } else {
                        val preModel = mAdapter?.mData?.getOrNull(mCurrentItem - 1)
                            ?: return

                        val currentModel = mAdapter?.mData?.getOrNull(mCurrentItem)
                            ?: return

                        val preHeight = AppUtils.calcPhotoHeight(
                            preModel.mask?.width ?: 0, preModel.mask?.height ?: 0,
                            AppUtils.getScreenWidth()
                        )
                        val currentHeight = AppUtils.calcPhotoHeight(
                            currentModel.mask?.width ?: 0, currentModel.mask?.height ?: 0,
                            AppUtils.getScreenWidth()
                        )

                        val distance = preHeight - currentHeight
                        height = currentHeight
                            .plus(distance * (1 - p1))
                    }
                    val layoutParams = mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)
                        ?.layoutParams as ConstraintLayout.LayoutParams

                    // The interpolated height is truncated to whole pixels.
                    layoutParams.height = height.toInt()

                    mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.layoutParams =
                        layoutParams
                }
            }

            override fun onPageSelected(p0: Int) {
                // The pager tag stores the selected index, and the counter shows it 1-based, so p0
                // = 1 with four images reads "2/4".
                mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.tag = p0
                mHeaderView?.findViewById<TextView>(R.id.mTvPoint)?.text =
                    "${p0 + 1}" + "/" + "${mAdapter?.mData?.size ?: 0}"
            }
        })

        // Keeps up to four pages on each side alive, so swiping back does not rebuild them.
        mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.offscreenPageLimit = 4
    }

    /**
     * Builds the grid adapter and inflates the header it carries. The header gets mRvList's layout
     * params but is left for the adapter to attach, and setHeaderAndEmpty keeps the header visible
     * while the list is empty.
     */
    override fun createAdapter(): BasePictureAdapter {
        val adapter = SearchPictureByPictureAdapter(this)
        mHeaderView = layoutInflater.inflate(
            R.layout.header_top_detail,
            mRvList,
            false
        )

        adapter.setHeaderView(mHeaderView)
        adapter.setEmptyView(R.layout.layout_load_more, mRvList)
        adapter.setHeaderAndEmpty(true)

        initHeaderView()
        return adapter
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(14, AppUtils.dp2px(2f), 0)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two vertical columns of varying item height.
        return StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
    }

    private fun initHeaderView() {

    }

    private fun initPageAdapter() {
        val mainUrl = intent?.getStringExtra("mainUrl")

        // The guard means the click handlers and pager binding are installed once, even if this
        // method runs again.
        if (mAdapter == null) {
            mAdapter = TopPagerAdapter(this, null, layoutInflater)
            mAdapter?.setOnItemClick { index, models, view ->
                val intent = Intent(this, PreviewPictureActivity::class.java)

                //需要共享的view
                var sharedEle: Pair<View, String>

                // Without a clicked view, the whole pager is the shared element; otherwise the
                // clicked view is. Both use the transition name "picture", which the preview
                // screen must match.
                if (view == null) {

                    //将viewPager的动画设置给SharedElement
                    mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.let {
                        ViewCompat.setTransitionName(it, "picture")
                    }
                    sharedEle = Pair(
                        mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)!!,
                        "picture"
                    )
                } else {
                    //为ViewPager和当前View都设置共享动画
                    ViewCompat.setTransitionName(
                        mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)!!,
                        "picture"
                    )
                    //设置第二个view的动画
                    ViewCompat.setTransitionName(view, "picture")
                    sharedEle = Pair(
                        view, "picture"
                    )
                }


                val transitionActivityOptions =
                    ActivityOptions.makeSceneTransitionAnimation(this, sharedEle)
                val bundle = transitionActivityOptions.toBundle()

                // Every image is passed on, so the preview can page through all of them; an image
                // without a mask url is sent as an empty string.
                intent.putStringArrayListExtra(
                    "urls",
                    models?.map { data -> data.mask?.maskUrl ?: "" } as? ArrayList<String>
                )
                intent.putExtra("cacheSize", AppUtils.getScreenWidth())
                // Opens the preview at the tapped image's index.
                intent.putExtra("index", index)
                startActivity(intent, bundle)
            }

            mAdapter?.setOnTagClick {
                // Type 1 tags open the blogger screen with a JSON carrying only its id and
                // nickname; any other type goes to the presenter's brand check.
                if (it.type == 1) {
                    val intent = Intent(this@TopDetailActivity, BloggerDetailActivity::class.java)

                    intent.putExtra(
                        "data",
                        GsonUtil.toJson(
                            InsBloggerBean(
                                bloggerId = it.bloggerId,
                                nickName = it.nickName
                            )
                        )
                    )
                    startActivity(intent)
                } else {
                    mPresenter.checkBrandInfo(it.brand)
                }
            }

            // The adapter is bound to the pager before it is assigned as the pager's adapter.
            mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.let { mAdapter?.bindView(it) }
            mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.adapter =
                mAdapter
        }
    }

    /**
     * Contract callback that opens the brand detail screen for the given brand.
     */
    override fun enterBrandDetail(brand: String) {
        val intent = Intent(this, BrandDetailActivity::class.java)
        intent.putExtra("brand", brand)
        startActivity(intent)
    }

    override fun loadData() {
        super.loadData()
        // Requests the first picture list once the base class has loaded its own data.
        mPresenter.getFirstPictureList(false)
    }

    /**
     * EventBus subscriber: for event 25 it reads a page index from eventObj and moves the pager
     * there without animation, so that the header follows the page the user left the preview on.
     */
    @Subscribe
    fun onIndexChangeEvent(eventBean: BaseEventBean) {
        if (eventBean.eventId == 25){
            val index = eventBean.eventObj as Int
            mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.setCurrentItem(index, false)
        }
    }

    override fun finish() {
        super.finish()
        // Replaces the default exit animation with a scale-close animation, and no enter animation
        // is shown for the screen underneath.
        overridePendingTransition(0, R.anim.activity_scale_close)

    }

    override fun onResume() {
        super.onResume()
        // Logs a page view on every resume, including each return from the preview, blogger and
        // brand screens.
        TrackLogManager.writeTrackLog("topoftoday_detail")
    }

    override fun getBigPictureTitle(): String {
        return AppUtils.getString(R.string.same_picture)
    }

    /**
     * The same page name that this screen uses in its track logs.
     */
    override var currentPage = "topoftoday_detail"
}
