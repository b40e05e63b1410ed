/*
 * Shows one picture in detail: a header inside a two-column staggered grid carries a swipeable
 * banner of the picture's images, its source info and action icons, and the grid below lists
 * related pictures for whichever banner page is selected. `initData` parses the "data" extra as
 * JSON into a `BasePictureBean`, draws it at once and asks the presenter for the full detail.
 * `onPictureInfoSuccess` then stores `mData`, redraws, sets up the list parameters and requests
 * the first page, whose results come back through `onGetPictureListFinish`. The follow button
 * stays in its loading state until the presenter or an EventBus event calls `changeFollowStatus`.
 * Drag gestures on the root view fade out the surrounding views and scale a copy of the image, and
 * fade them back in when the drag is released.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.Manifest
import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Rect
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.binioter.guideview.MaskView
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureActivity
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFourTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.photo.view.adapter.SearchPictureByPictureAdapter
import com.elnedex.elnedex.mvp.picture.impl.PictureDetailFragmentContract
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.PictureSizeBean
import com.elnedex.elnedex.mvp.picture.model.RequestPictureParams
import com.elnedex.elnedex.mvp.picture.presenter.PictureDetailFragmentPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.PicturePagerAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.FolderTextView
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.LoadingButton
import com.elnedex.elnedex.widget.PictureDetailRootView
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activity_picture_detail.*

import org.greenrobot.eventbus.Subscribe

class PictureDetailActivity : BasePictureActivity<PictureDetailFragmentPresenter>(), PictureDetailFragmentContract.View {

    /**
     * Banner pager adapter, created at most once by `initPageAdapter` and given new image lists by
     * `initView`.
     */
    var mAdapter: PicturePagerAdapter? = null
    /**
     * Null until the presenter's detail result arrives; most actions do nothing, or fall back to
     * empty strings and zero, while it is null.
     */
    var mData: BasePictureBean? = null
    /**
     * Taken from the "type" extra, defaulting to 0, and passed only to the more-actions dialog.
     */
    var mType: Int = 0
    var mHeaderView: View? = null
    /**
     * Built lazily on the first tap of a "more" icon and then reused, so the `mType` and
     * `isDetail` it was built with stay fixed for the rest of the activity's life.
     */
    private var mTypeDialog: BottomFourTypeDialog? = null
    var mDialogCommonTwo: BottomTwoTypeDialog? = null
    var mDialogCommonThree: CommonBottomDialog? = null
    var mCurrentItem = 0

    /**
     * Makes the window transparent behind the status bar and sizes the `mViewStatus` placeholder
     * to the status bar height, so the views below it start under the system bar instead of behind
     * it.
     */
    override fun initStatusBar() {
        val statusBar = findViewById<View>(R.id.mViewStatus)
        val layoutParams = statusBar.layoutParams
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)
    }

    var mFolderId: String = ""

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_detail
    }

    /**
     * `mHeaderView` is only set inside `createAdapter`; every header lookup below uses safe calls,
     * so it silently does nothing if the header has not been inflated yet.
     */
    override fun initWidget() {
        super.initWidget()
        initRecycler(mRvList)
        initData()
        initItemPage()
        initRootView()
        // Each scroll moves the header, so the pinned bottom bar's visibility is recomputed on
        // every scroll event.
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                computeCenterBottom()
            }
        })
        // Download, more and collect each exist twice, once in the scrolling header and once as
        // the activity layout's own view of the same id, and both copies get the same behaviour.
        mHeaderView?.findViewById<IconFontTextView>(R.id.mTvIconDown)?.setOnClickListener {
            TrackLogManager.writeUserTrackLog("imagelist_largemode", code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE, list = arrayListOf(mData?.blogId
                    ?: "", mData?.unionId ?: ""))
            downloadCurrentPicture()
        }
        mTvIconDown.setOnClickListener {
            TrackLogManager.writeUserTrackLog("imagelist_largemode", code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE, list = arrayListOf(mData?.blogId
                    ?: "", mData?.unionId ?: ""))
            downloadCurrentPicture()
        }
        mHeaderView?.findViewById<IconFontTextView>(R.id.mTvIconMore)?.setOnClickListener {
            if (!showMoreDialog()) return@setOnClickListener
        }
        mTvIconMore.setOnClickListener {
            if (!showMoreDialog()) return@setOnClickListener
        }
        // Deferred until the header has been laid out, because `getLocationInWindow` reports zero
        // before that and the bar would be hidden by mistake.
        mHeaderView?.findViewById<View>(R.id.mLayoutCenter)?.post {
            computeCenterBottom()
        }
        mHeaderView?.findViewById<IconFontTextView>(R.id.mTvIconCollect)?.setOnClickListener {
            TrackLogManager.writeUserTrackLog("imagelist_largemode", code = ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE, list = arrayListOf(mData?.blogId
                    ?: "", mData?.unionId ?: ""))
            val intent = Intent(this, ChooseFavoritesActivity::class.java)
            // The track log above is written even when there is no data to open the favourites
            // screen with.
            if (mData == null) {
                return@setOnClickListener
            }
            intent.putExtra("url", mData?.mainUrl)
            intent.putExtra("platformId", mData?.platformId)
            intent.putExtra("id", mData?.unionId)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)

        }
        mTvIconCollect.setOnClickListener {
            TrackLogManager.writeUserTrackLog("imagelist_largemode", code = ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE, list = arrayListOf(mData?.blogId
                    ?: "", mData?.unionId ?: ""))
            val intent = Intent(this, ChooseFavoritesActivity::class.java)
            if (mData == null) {
                return@setOnClickListener
            }
            intent.putExtra("url", mData?.mainUrl)
            intent.putExtra("platformId", mData?.platformId)
            intent.putExtra("id", mData?.unionId)
            // Unlike the header copy, this copy of the collect action also tells the favourites
            // screen it came in as "isCollect".
            intent.putExtra("type", "isCollect")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)

        }
        mTvBack.setOnClickListener {
            onBackPressed()
        }
        // Only the selected and unselected states act; while the button is loading, neither branch
        // matches, so repeated taps cannot send a second request before the presenter answers
        // through `changeFollowStatus`.
        mLbFollow.setOnClickListener {
            mData?.let {
                when (mLbFollow.mCurrentStatus) {
                    LoadingButton.STATUS_SELECTED -> {
                        mPresenter.unFollow(it.platformId, it.bloggerId, it.brand)
                        mLbFollow.changeStatus(LoadingButton.STATUS_LOADING)
                    }
                    LoadingButton.STATUS_UNSELECTED -> {
                        mPresenter.follow(it.platformId, it.bloggerId, it.brand)
                        mLbFollow.changeStatus(LoadingButton.STATUS_LOADING)
                    }
                }
            }
        }
        mIvHeader.setOnClickListener { startToBloggerOrBrandDetail() }
        mTvName.setOnClickListener { startToBloggerOrBrandDetail() }
    }

    /**
     * Returns true without showing anything when there is no data yet, and false once the dialog
     * is shown. The dialog's callbacks read `mData` when they run, so they use the latest detail,
     * while `isDetail` (at least one detail URL present) is fixed when the dialog is first built.
     */
    private fun showMoreDialog(): Boolean {
        mData ?: return true
        var isDetail = false
        mData?.detailUrls?.apply {
            isDetail = this@apply.isNotEmpty() && this@apply.size >= 1
        }
        if (mTypeDialog == null) {
            mTypeDialog = BottomFourTypeDialog(this, R.layout.dialog_picture_detail, mType, isDetail
                    , {
                //下载原图
                TrackLogManager.writeUserTrackLog("imagelist_largemode", targetTag = "更多", code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE, list = arrayListOf(mData?.blogId
                        ?: "", mData?.unionId ?: ""))
                downloadCurrentPicture()

            }, {
                //举报信息
                mPresenter.reportPicture(mData?.unionId ?: "", mData?.platformId ?: 0)

            }, {
                val intent = Intent(this, ChooseFavoritesActivity::class.java)
                intent.putExtra("url", mData?.mainUrl)
                intent.putExtra("platformId", mData?.platformId)
                intent.putExtra("id", mData?.unionId)
                startActivity(intent)
                overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
            }
                    , {
                TrackLogManager.writeUserTrackLog("imagelist_largemode", targetTag = "更多", code = ApiConstants.PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE, list = arrayListOf(mData?.blogId
                        ?: "", mData?.unionId ?: ""))
                downloadAllPicture()
            })
        }
        mTypeDialog?.show()
        return false
    }

    /**
     * Shows the pinned bar `mClBottom` only while the header's `mLayoutCenter` row sits lower in
     * the window than the bar's top, meaning the header's own actions are not yet on screen.
     * Example: bar top 1800, header row at 2000 gives VISIBLE; after scrolling the row up to 1500
     * it gives GONE. Without a header, `location` stays at 0 and the bar is hidden.
     */
    fun computeCenterBottom() {
        val location = IntArray(2)
        mHeaderView?.findViewById<View>(R.id.mLayoutCenter)?.apply {
            getLocationInWindow(location)
        }
        val headerTop = location[1]
        // The bar's top is measured only once, with 0 meaning not yet measured. A GONE view has no
        // position, so the bar is first made INVISIBLE to get it laid out, and is then measured on
        // the next frame via `post`.
        if (mBottomViewTop == 0) {
            if (mClBottom.visibility == View.GONE) {
                mClBottom.visibility = View.INVISIBLE
            }
            mClBottom.post {
                val location2 = IntArray(2)
                mClBottom.getLocationInWindow(location2)
                mBottomViewTop = location2[1]
                if (headerTop > mBottomViewTop)
                    mClBottom.visibility = View.VISIBLE
                else
                    mClBottom.visibility = View.GONE
            }
        } else {
            if (headerTop > mBottomViewTop) {
                mClBottom.visibility = View.VISIBLE
            } else {
                mClBottom.visibility = View.GONE
            }
        }
    }

    private fun initHeaderView() {
    }

    /**
     * A multi-image post downloads every detail URL, otherwise just the main URL. RxPermissions'
     * `requestEachCombined` emits one combined result for both storage permissions: granted only
     * when both are granted, and a rationale case when any denial can still be asked again. The
     * subscription is kept in `mDisposable`, replacing whatever was stored there before.
     */
    private fun downloadAllPicture() {
        val urls = if ((mData?.imageCount ?: 0) > 1) {
            mData?.detailUrls ?: arrayListOf()
        } else {
            arrayListOf<String>().apply { add(mData?.mainUrl ?: "") }
        }
        RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission ->
            if (permission.granted) {
                showToast("下载中", true, true)
                mPresenter.startDownload(this, urls)
            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils.showToast("请先授权所需权限")
            } else {
                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
            }
        }.also { mDisposable = it }
    }

    /**
     * Downloads only the image on the banner's current page. Example: with 3 detail URLs and page
     * 1 selected it sends `urls[1]`. A page index past the end of the list sends an empty string
     * instead.
     */
    private fun downloadCurrentPicture() {
        val urls = if ((mData?.imageCount ?: 0) > 1) {
            mData?.detailUrls ?: arrayListOf()
        } else {
            arrayListOf<String>().apply { add(mData?.mainUrl ?: "") }
        }
        val position = (mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.currentItem)
                ?: 0
        val downloadUrl = if (urls.size > position) {
            urls[position]
        } else {
            ""
        }
        RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission ->
            if (permission.granted) {
                showToast("下载中", true, true)
                mPresenter.startDownload(this, arrayListOf<String>().apply { add(downloadUrl) })
            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils.showToast("请先授权所需权限")
            } else {
                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
            }

        }.also { mDisposable = it }
    }

    /**
     * Platform 1 opens the blogger screen with a JSON-encoded `InsBloggerBean`, using the brand as
     * its nickname. Every other platform opens the brand screen with the brand and follow state,
     * and platform 9 also sets "isCheckBest".
     */
    private fun startToBloggerOrBrandDetail() {
        mData?.apply {
            when (this.platformId) {
                1 -> {
                    startActivity(Intent(this@PictureDetailActivity, BloggerDetailActivity::class.java)
                            .also {
                                it.putExtra("data", GsonUtil.toJson(InsBloggerBean(bloggerId = this.bloggerId, headImg = this.avatar, subscribe = this.subscribe, nickName = this.brand)))
                            })
                }
                else -> startActivity(Intent(this@PictureDetailActivity, BrandDetailActivity::class.java)
                        .also {
                            it.putExtra("brand", this.brand)
                            it.putExtra("isFollow", this.subscribe)
                            if (this.platformId == 9) {
                                it.putExtra("isCheckBest", true)
                            }
                        })
            }
        }
    }

    /**
     * The header is inflated against `mRvList` for its layout params but not attached, then handed
     * to the adapter as the grid's header. `setHeaderAndEmpty(true)` keeps the header visible
     * while the empty view is showing.
     */
    override fun createAdapter(): BasePictureAdapter {
        val signAdapter = SearchPictureByPictureAdapter(this)
        mHeaderView = layoutInflater.inflate(R.layout.header_picture_detail, mRvList, false)
        signAdapter.setHeaderView(mHeaderView)
        signAdapter.setEmptyView(R.layout.layout_load_more, mRvList)
        signAdapter.setHeaderAndEmpty(true)
        initHeaderView()
        return signAdapter
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(14, AppUtils.dp2px(2f), 0)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * Gives the custom root view the list so it can coordinate scrolling with image drags, and
     * maps its gesture callbacks to hiding, scaling and restoring the surrounding views.
     */
    private fun initRootView() {
        mClRoot.setNesScrollView(mRvList)
        mClRoot.setOnImageTouchEventListener(object : PictureDetailRootView.OnImageTouchEventListener {

            override fun onFinish() {
                onBackPressed()
            }

            override fun onBeforeFinish() {
            }

            override fun onResetLayout() {
                showViewWithAnim()
                setViewStatusWithAnim()
            }

            override fun onImageMoveStart() {
                changeViewGone()
            }

            override fun onImageMoving(moveCount: Int, offset: Float) {
                setViewStatus(offset)
            }
        })
    }

    /**
     * Turns the empty view off before the base class shows the list, so once real data arrives the
     * placeholder layout no longer appears.
     */
    override fun onNewListResult(data: ArrayList<BasePictureBean>?, noMore: Boolean) {
        mPictureAdapter?.isUseEmpty(false)
        super.onNewListResult(data, noMore)
    }

    /**
     * Results are tagged with the banner index they were requested for, and anything for an index
     * other than the current page is dropped, so a swipe during a request cannot mix lists. `start
     * == 0` replaces the grid, other starts append. A failed first page leaves the grid as it is,
     * and only a failed later page is reported to load-more.
     */
    override fun onGetPictureListFinish(index: Int, start: Int, isSuccess: Boolean, requestParam: RequestPictureParams?, moreData: ArrayList<BasePictureBean>?) {
        val position = mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.currentItem
        if (position == index) {
            if (isSuccess) {
                if (start == 0) {
                    // A copy: the presenter's cache keeps its own list, which its next pages extend.
                    mPictureAdapter?.setNewData(requestParam?.response?.data?.let { ArrayList(it) })
                } else {
                    moreData?.let { mPictureAdapter?.addData(it) }
                }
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

    /**
     * Loads the related list for the current banner page, or page 0 when the banner is not found;
     * it is also called on every page change.
     */
    override fun getNextPageList() {
        val position = mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.currentItem
        mPresenter.getPictureListByIndex(position ?: 0)
    }

    private var mBgAnimator: ValueAnimator? = null

    /**
     * Fades the background from wherever the drag left its alpha back to fully opaque over 200 ms,
     * for example from 0.4 to 1.
     */
    private fun setViewStatusWithAnim() {
        val rootBg = findViewById<View>(R.id.mRootBg)
        mBgAnimator = ValueAnimator.ofFloat(rootBg.alpha, 1f)
        mBgAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            val rootBg = findViewById<View>(R.id.mRootBg)
            rootBg.alpha = value
        }
        mBgAnimator?.duration = 200
        mBgAnimator?.start()
    }

    private var mAnimator: ValueAnimator? = null
    /**
     * Window y of the bottom bar's top; 0 means it has not been measured yet.
     */
    private var mBottomViewTop = 0

    /**
     * Fades the hidden views from 0 to 1 over 200 ms. Every frame also shows the list again and
     * clears the drag copy from Glide. The bottom bar is faded only if it is VISIBLE, matching
     * `changeViewGone`, so a hidden bar is never given alpha.
     */
    private fun showViewWithAnim() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f)
        mAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            val tvBack = findViewById<IconFontTextView>(R.id.mTvBack)
            tvBack.alpha = value
            val ivHeader = findViewById<ImageView>(R.id.mIvHeader)
            ivHeader.alpha = value
            val viewStatus = findViewById<View>(R.id.mViewStatus)
            viewStatus.alpha = value
            val tvName = findViewById<TextView>(R.id.mTvName)
            tvName.alpha = value
            if (mClBottom.visibility == View.VISIBLE) {
                mClBottom.alpha = value
            }
            mLbFollow.alpha = value
            mRvList.visibility = View.VISIBLE
            Glide.with(mIvCopy).clear(mIvCopy)
        }

        mAnimator?.duration = 200
        mAnimator?.start()

    }

    /**
     * Called when a drag starts: hides the surrounding views at once and copies the banner's
     * current drawable into `mIvCopy`, so the dragged image shows on its own while the list is
     * GONE.
     */
    private fun changeViewGone() {
        mTvBack.alpha = 0f
        mIvHeader.alpha = 0f
        mTvName.alpha = 0f
        mViewStatus.alpha = 0f
        if (mClBottom.visibility == View.VISIBLE) {
            mClBottom.alpha = 0f
        }
        mLbFollow.alpha = 0f
        val drawable = mAdapter?.getPrimaryItem()?.drawable
        mIvCopy.setImageDrawable(drawable)
        mRvList.visibility = View.GONE
    }

    /**
     * The drag offset is used directly as both background alpha and copy scale; for example, 0.8
     * gives an 80% opaque background and an image at 80% size.
     */
    private fun setViewStatus(offset: Float) {
        mRootBg.alpha = offset
        mIvCopy.scaleY = offset
        mIvCopy.scaleX = offset
    }

    private fun initItemPage() {
        mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Updates the page counter and loads that page's related list; for example,
                // position 1 of 5 images shows "2/5", and before detail arrives the total falls
                // back to 1.
                override fun onPageSelected(position: Int) {
                    mHeaderView?.findViewById<TextView>(R.id.mTvPoint)?.text = "${position + 1}/${mData?.imageCount
                            ?: 1}"
                    getNextPageList()
                }

            })
        }
    }

    /**
     * Only the first call creates and binds the adapter, so later calls keep the first main URL
     * and width. Tapping an image opens the full-screen preview with a shared-element transition
     * named "picture", starting from the tapped view or, when none is given, from the whole
     * banner. The preview receives the URLs, the size list as JSON, the screen width and the
     * tapped index.
     */
    private fun initPageAdapter(mainUrl: String?, pictureWidth: String) {
        if (mAdapter == null) {
            mAdapter = PicturePagerAdapter(this, null, layoutInflater, mainUrl, pictureWidth)
            mAdapter?.setOnItemClick { position: Int, imageBeans: ArrayList<PictureSizeBean>?, view: View? ->
                val intent = Intent(this, PreviewPictureActivity::class.java)
                val pair: Pair<View, String>
                if (view == null) {
                    mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.apply {
                        ViewCompat.setTransitionName(this, "picture")
                    }
                    pair = Pair(mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)!!, "picture")
                } else {
                    ViewCompat.setTransitionName(view, "picture")
                    pair = Pair(view, "picture")
                }
                val options = ActivityOptions.makeSceneTransitionAnimation(this@PictureDetailActivity,
                        pair).toBundle()
                intent.putStringArrayListExtra("urls", imageBeans?.map { it.url ?: "" } as? ArrayList<String>)
                intent.putExtra("data", GsonUtil.toJson(imageBeans))
                intent.putExtra("cacheSize", AppUtils.getScreenWidth())
                intent.putExtra("index", position)
                startActivity(intent, options)
            }
            mAdapter?.bindView(mHeaderView?.findViewById(R.id.mViewBanner))
            mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.adapter = mAdapter
        }
    }

    /**
     * The bean from the intent is drawn straight away so the banner and header appear before the
     * detail request returns. The follow button is forced to loading after `initView` so it stays
     * loading until the server's follow state is known.
     */
    private fun initData() {
        val data = intent?.getStringExtra("data")
        val pictureWidth = intent?.getStringExtra("pictureWidth") ?: ""
        mType = intent?.getIntExtra("type", 0) ?: 0
        mFolderId = intent?.getStringExtra("folderId") ?: ""
        val statistical = intent?.getBooleanExtra("statistical", false) ?: false
        val bean = GsonUtil.fromJson(data, BasePictureBean::class.java)
        mPresenter.getPictureDetail(bean, statistical)
        initView(bean)
        initPageAdapter(bean?.mainUrl, pictureWidth)
        mLbFollow.changeStatus(LoadingButton.STATUS_LOADING)
    }

    /**
     * `mData` must be set before `initView` and the list parameters before the first page is
     * requested, because the list results and all the click actions read them.
     */
    override fun onPictureInfoSuccess(value: BasePictureBean?) {
        mData = value
        initView(mData)
        mPresenter.initPictureParams(value?.unionId, value?.platformId, value)
        mPresenter.getFirstPictureList(false)
        showGuide()
    }

    /**
     * The seen flag is a preference-backed delegated property and is set as soon as the guide
     * starts, so the guide never shows again even if the user leaves halfway. One mask view is
     * reused: it first highlights the title, and each tap moves it to collect, then download, then
     * more, and finally removes it.
     */
    private fun showGuide() {
        var pictureDetailGuide by SpUserInfoUtils("picture_detail_guide", false)
        if (pictureDetailGuide) {
            return
        }
        mViewTitleGuide.post {
            pictureDetailGuide = true
            val maskView = MaskView(this)
            val rect = Rect()
            mViewTitleGuide.getGlobalVisibleRect(rect)
            maskView.setTargetRect(rect)
            maskView.setOnClickListener { showTwoGuide(maskView) }
            (window.decorView as ViewGroup).addView(maskView)
        }
    }

    /**
     * Each guide step measures its target after a `post`, so the rectangle comes from a laid-out
     * view, then points the same mask at it and chains the next step on the next tap.
     */
    fun showTwoGuide(mMaskView: MaskView) {
        mHeaderView?.findViewById<IconFontTextView>(R.id.mTvIconCollect)?.apply {
            this.post {
                val rect = Rect()
                this.getGlobalVisibleRect(rect)
                mMaskView.setTargetRect(rect)
                mMaskView.setOnClickListener { showThreeGuide(mMaskView) }
            }
        }
    }

    fun showThreeGuide(mMaskView: MaskView) {
        mHeaderView?.findViewById<IconFontTextView>(R.id.mTvIconDown)?.apply {
            this.post {
                val rect = Rect()
                this.getGlobalVisibleRect(rect)
                mMaskView.setTargetRect(rect)
                mMaskView.setOnClickListener { showFourGuide(mMaskView) }
            }
        }
    }

    fun showFourGuide(mMaskView: MaskView) {
        mHeaderView?.findViewById<IconFontTextView>(R.id.mTvIconMore)?.apply {
            this.post {
                val rect = Rect()
                this.getGlobalVisibleRect(rect)
                mMaskView.setTargetRect(rect)
                mMaskView.setOnClickListener { (mMaskView.parent as? ViewGroup)?.removeView(mMaskView) }
            }
        }
    }

    /**
     * Also writes `subscribe` back into `mData`, so a later jump to the blogger or brand screen
     * passes the current follow state.
     */
    override fun changeFollowStatus(isFollow: Boolean) {
        if (isFollow) {
            mData?.subscribe = 1
            mLbFollow.changeStatus(LoadingButton.STATUS_SELECTED)
        } else {
            mData?.subscribe = 0
            mLbFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
        }
    }

    /**
     * Builds one `PictureSizeBean` per image, reusing the matching `metaList` entry by index when
     * there is one, or a single bean from the main URL and size otherwise. The banner is sized to
     * the screen width and to the first image's height scaled to that width. Platforms other than
     * 1, 2 and 9 leave the texts unchanged.
     */
    private fun initView(data: BasePictureBean?) {
        val followStatus = if (data?.subscribe == 1) {
            LoadingButton.STATUS_SELECTED
        } else {
            LoadingButton.STATUS_UNSELECTED
        }
        mLbFollow.changeStatus(followStatus)
        mHeaderView?.apply {
            val imageBeans = ArrayList<PictureSizeBean>()
            if ((data?.imageCount ?: 0) > 1) {
                // Each reused meta entry is stamped with its URL and the post's id, platform and
                // blog id.
                data?.detailUrls?.forEachIndexed { index, s ->
                    val signs = (data?.metaList?.getOrNull(index) ?: PictureSizeBean())
                    signs.url = s
                    signs.id = data?.unionId
                    signs.platform = data?.platformId
                    signs.blogId = data?.blogId
                    imageBeans.add(signs)
                }
                this.findViewById<TextView>(R.id.mTvPoint).text = "1/${data?.imageCount ?: 0}"
                this.findViewById<TextView>(R.id.mTvPoint).visibility = View.VISIBLE
            } else {
                imageBeans.add(PictureSizeBean(data?.height ?: 0, data?.width
                        ?: 0, data?.mainUrl ?: "", data?.platformId, data?.unionId, data?.blogId))
                mHeaderView?.findViewById<TextView>(R.id.mTvPoint)?.visibility = View.GONE
            }
            val firstPicture = imageBeans.firstOrNull()
            if (firstPicture != null) {
                val width = firstPicture.width ?: 0
                val height = firstPicture.height ?: 0
                var caculateHeight = AppUtils.calcPhotoHeight(width, height, AppUtils.getScreenWidth())
                // A missing or zero image size gives no usable height, so the banner falls back to
                // a square of screen width.
                if (caculateHeight <= 0) {
                    caculateHeight = AppUtils.getScreenWidth() * 1
                }
                val params = mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.layoutParams as ConstraintLayout.LayoutParams
                params.height = caculateHeight
                params.width = AppUtils.getScreenWidth()
                mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.layoutParams = params
            }
            mAdapter?.setNewData(imageBeans)
        }
        when (data?.platformId ?: 0) {
            1 -> {
                //ins
                if (data?.textContent.isNullOrBlank()) {
                    mHeaderView?.findViewById<FolderTextView>(R.id.mTvDes)?.visibility = View.GONE
                } else {
                    mHeaderView?.findViewById<FolderTextView>(R.id.mTvDes)?.text = data?.textContent
                    mHeaderView?.findViewById<FolderTextView>(R.id.mTvDes)?.visibility = View.VISIBLE
                }

                mHeaderView?.findViewById<TextView>(R.id.mTvDate)?.text = DateUtils.formatToYMDWithSlanting(data?.sourceTime)
                mTvDate?.text = DateUtils.formatToYMDWithSlanting(data?.sourceTime)
                GlideUtil.loadUserCircle(AppUtils.formatPictureUrlFromDp(data?.avatar, 40), mIvHeader)
                mTvName.text = data?.brand ?: ""
                mHeaderView?.findViewById<TextView>(R.id.mTvSource)?.text = getString(R.string.from_ins)
                mTvSource?.text = getString(R.string.from_ins)
            }
            2 -> {
                mIvHeader.visibility = View.GONE
                mHeaderView?.findViewById<TextView>(R.id.mTvDate)?.text = data?.season ?: ""
                mTvDate?.text = data?.season ?: ""
                mTvName.text = data?.brand ?: ""
                val comb = data?.showClassify ?: ""
                val city = data?.city ?: ""
                // Source text: "A" and "B" give "A/B"; if either is blank, only the other is
                // shown, so a blank pair shows nothing.
                val source = when {
                    comb.isBlank() -> {
                        city
                    }
                    city.isBlank() -> {
                        comb
                    }
                    else -> {
                        "$comb/$city"
                    }
                }
                mHeaderView?.findViewById<TextView>(R.id.mTvSource)?.text = source
                mTvSource?.text = source
            }
            9 -> {
                //品牌
                mIvHeader.visibility = View.GONE
                mHeaderView?.findViewById<TextView>(R.id.mTvDate)?.text = data?.season ?: ""
                mTvDate?.text = data?.season ?: ""
                mTvName.text = data?.brand ?: ""
                mHeaderView?.findViewById<TextView>(R.id.mTvSource)?.text = getString(R.string.from_brand)
                mTvSource?.text = getString(R.string.from_brand)
            }
        }
    }

    override fun reportSuccess() {
        showToast(getString(R.string.report_success))
    }

    /**
     * Follow changes made on other screens arrive over EventBus and update this screen only when
     * they are for the same blogger.
     */
    @Subscribe
    fun onRefreshEvent(eventBean: EventBloggerFollowModel) {
        if (eventBean.bloggerId == mData?.bloggerId) {
            changeFollowStatus(eventBean.isFollow)
        }
    }

    /**
     * Events with eventId 25 carry an Int page index. The banner jumps there without animation,
     * and if the page changes, `onPageSelected` loads that page's list.
     */
    @Subscribe
    fun onIndexChangeEvent(eventBean: BaseEventBean) {
        if (eventBean.eventId == 25) {
            val index = eventBean.eventObj as Int
            mHeaderView?.findViewById<PreviewViewPager>(R.id.mViewBanner)?.setCurrentItem(index, false)
        }
    }

    /**
     * Dismisses any dialog still showing so no window is left attached to a destroyed activity,
     * and cancels both animators so their update listeners stop touching views.
     */
    override fun onDestroy() {
        super.onDestroy()
        if ((mTypeDialog?.isShowing == true)) {
            mTypeDialog?.dismiss()
        }
        if ((mDialogCommonThree?.isShowing == true)) {
            mDialogCommonThree?.dismiss()
        }
        if ((mDialogCommonTwo?.isShowing == true)) {
            mDialogCommonTwo?.dismiss()
        }
        mAnimator?.cancel()
        mBgAnimator?.cancel()
    }

    /**
     * Replaces the default exit animation with a scale-close animation when the activity finishes.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.activity_scale_close)
    }
}
