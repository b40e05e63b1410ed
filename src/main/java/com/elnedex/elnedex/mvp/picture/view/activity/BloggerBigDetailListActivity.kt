/*
 * Shows one blogger's pictures as a vertical list of large pictures, with follow, download,
 * report, favorite and blogger-tag actions. The list is filled from EventBus events sent by a
 * source page. The first sticky BigPictureListEventDataModel loads the list and fixes mSourcePage,
 * and later pages of that source are appended. Load-more requests and the first visible position
 * at finish are posted back, tagged with mSourcePage. Network work goes through the presenter,
 * whose results return through the contract View callbacks or through EventBloggerFollowModel
 * events that update adapter items in place. A separate blur overlay is driven by events carrying
 * mSourceBlurryPageID.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFourTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.dialog.IncludeSuccessBloggerDialog
import com.elnedex.elnedex.mvp.ins.view.dialog.NotFoundBloggerDialog
import com.elnedex.elnedex.mvp.picture.impl.BloggerBigDetailListContract
import com.elnedex.elnedex.mvp.picture.model.BigPictureListBlurryEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListLoadMoreDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListResultModel
import com.elnedex.elnedex.mvp.picture.model.BlurryEvent
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.presenter.BloggerBigDetailListPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.BloggerBigPictureListAdapter
import com.elnedex.elnedex.mvp.picture.view.dialog.BottomBloggerTagDialog
import com.elnedex.elnedex.mvp.picture.view.dialog.BottomBloggerTagListManager
import com.elnedex.elnedex.utils.AnimationUtil
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.utils.MyBlurry
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastManager
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.LoadingButton
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import io.reactivex.disposables.Disposable
import java.util.UUID
import kotlinx.android.synthetic.main.activity_blogger_big_picture_detail_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Receives list data, follow changes and blur commands as EventBus subscriber methods, and
 * receives presenter results through BloggerBigDetailListContract.View overrides.
 */
class BloggerBigDetailListActivity : BaseInjectActivity<BloggerBigDetailListPresenter>(), BloggerBigDetailListContract.View {

    /**
     * Created in initWidget, so the subscriber methods that read or change its data need
     * initWidget to have run first.
     */
    private lateinit var mPictureListAdapter: BloggerBigPictureListAdapter
    private var mBloggerTagDialog: BottomBloggerTagDialog? = null
    private var mBloggerDialog: NotFoundBloggerDialog? = null
    private var mIncludeSuccessDialog: IncludeSuccessBloggerDialog? = null
    private lateinit var mBloggerTagListManager: BottomBloggerTagListManager
    /**
     * Set from the "bloggerId" extra, or "" when it is missing, and compared with every follow
     * event to decide whether the header button changes.
     */
    private var mBloggerId: String? = null
    /**
     * Mirrors the header follow button. It is passed to changeFollow on click and replaced only by
     * onBloggerFollowEventPost.
     */
    private var mIsFollow: Boolean = false
    internal var mFolderId = ""

    /**
     * While this dialog is showing, touches on the list are forwarded to it instead of being
     * handled by the list.
     */
    var mCircleButtonDialog: CircleButtonDialog? = null

    /**
     * Stays empty until the first sticky data event arrives. It then becomes the only source page
     * whose data events this screen accepts.
     */
    private var mSourcePage: String = ""
    /**
     * A random UUID plus the class name, so each instance reacts only to blur events addressed to
     * it. The same value is handed to the adapter in initWidget.
     */
    private val mSourceBlurryPageID = UUID.randomUUID().toString() + javaClass.name

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_blogger_big_picture_detail_list

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
        // Caps the tag list at screen height minus 112dp minus the status bar. For example, a
        // 2000px screen at density 3 with a 72px status bar gives 2000 - 336 - 72 = 1592px.
        mRvTagList.setMaxHeight(
            (AppUtils.getScreenHeight() - AppUtils.dp2px(112f) - StatusBarUtil.getStatusBarHeight(this)).toFloat()
        )
    }

    override fun initWidget() {
        super.initWidget()
        initTagListView()
        val title = intent?.getStringExtra("title") ?: ""
        // Initial list position that onDataPost scrolls to once the first page arrives.
        mIndex = intent?.getIntExtra("index", 0) ?: 0
        val pictureWidth = intent?.getStringExtra("pictureWidth") ?: ""
        // Defaults to "图片" only when the extra is absent. An explicitly blank extra keeps the
        // layout's own subtitle text, as the check below shows.
        val subTitle = intent?.getStringExtra("subTitle") ?: "图片"

        mBloggerId = intent?.getStringExtra("bloggerId") ?: ""
        val avatar = intent?.getStringExtra("avatar") ?: ""
        mIsFollow = intent?.getBooleanExtra("isFollow", false) ?: false

        mTvTitle.text = title
        if (mIsFollow) {
            mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
        } else {
            mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
        }
        mTvSubTitle.visibility = View.VISIBLE
        if (subTitle.isNotBlank()) {
            mTvSubTitle.text = subTitle
        }
        mTvFollow.isSelected = mIsFollow
        // Sends the current state so the presenter can decide whether to follow or unfollow. The
        // button stays in its loading state until onBloggerFollowEventPost receives an event for
        // mBloggerId.
        mTvFollow.setOnClickListener {
            mPresenter.changeFollow(mBloggerId ?: "", mIsFollow)
            mTvFollow.changeStatus(LoadingButton.STATUS_LOADING)
        }

        mPictureListAdapter = BloggerBigPictureListAdapter(
            this,
            R.layout.item_ins_big_picture_list,
            pictureWidth,
            avatar
        )
        mPictureListAdapter.mSourceBlurryPageID = mSourceBlurryPageID
        mRvList.layoutManager = LinearLayoutManager(this)
        mRvList.adapter = mPictureListAdapter

        // The request is tagged with mSourcePage. The next page comes back as a non-first
        // BigPictureListEventDataModel, which onAddMoreDataPost handles.
        mPictureListAdapter.setOnLoadMoreListener({
            EventBus.getDefault().post(BigPictureListLoadMoreDataModel(mSourcePage))
        }, mRvList)

        // Returns false while the circle dialog is showing, after handing it the touch event, and
        // returns true otherwise.
        mRvList.setTouchBackListener {
            if (mCircleButtonDialog?.isShowing == true) {
                mCircleButtonDialog?.onTouchEvent(it!!)
                false
            } else {
                true
            }
        }

        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only when scrolling stops: logs each visible item whose banner lies fully
                // between the toolbar top and the screen bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPosition =
                        (mRvList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val lastVisibleItemPosition =
                        (mRvList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                    val loc1 = IntArray(2)
                    toolbar.getLocationOnScreen(loc1)

                    for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                        val loc = IntArray(2)
                        val viewHolder = mRvList.findViewHolderForAdapterPosition(i)
                        val viewById = viewHolder?.itemView?.findViewById<PreviewViewPager>(R.id.mViewBanner)
                        viewById?.run {

                            this.getLocationOnScreen(loc)
                            // Example: toolbar top at y=0, banner top at y=300 and banner height
                            // 900 give 300 >= 0 and 1200 < 2000 on a 2000px screen, so the banner
                            // is logged. The banner's tag must be a String, or the cast below
                            // throws.
                            if (loc[1] >= loc1[1]
                                && loc[1] + this.bottom - this.top < AppUtils.getScreenHeight()
                            ) {
                                mPresenter.sendBrowsingHistoryLog(
                                    listOf(this.tag as String).toTypedArray()
                                )
                            }
                        }
                    }
                }
            }
        })
        //列表条目内的点击事件
        mPictureListAdapter.attachEvent(CircleButtonDialogCreator(this))
        // Shows the guide image at most once per install, as tracked by the "big_picture_guide"
        // preference.
        showGuide()

    }

    /**
     * The first callback unfollows the tag's blogger when subscribe is 1 and follows otherwise,
     * always with platform 1. The second asks to include the blogger by nickname. The list starts
     * hidden.
     */
    private fun initTagListView() {
        mBloggerTagListManager = BottomBloggerTagListManager(this)
        mBloggerTagListManager.initView(mClTagList)
        mBloggerTagListManager.setEventListener(
            {
                if (it.subscribe == 1) {
                    mPresenter.unFollow(1, it.bloggerId, null)
                } else {
                    mPresenter.follow(1, it.bloggerId, null)
                }
            },
            {
                mPresenter.includeBlogger(it.nickName)
                showToast(getString(R.string.blogger_including), true, true)
            }
        )
        mBloggerTagListManager.hide(mClTagList)
    }

    private var mIndex: Int = 0
    private var mBlurredView: View? = null
    private var mBitmap: Bitmap? = null

    private fun showGuide() {
        // A preference-backed delegate. Reading false lets the guide show, and assigning true
        // stores the flag so later visits return early.
        var searchGuide by SpUserInfoUtils("big_picture_guide", false)
        if (searchGuide) return
        searchGuide = true
        mIvGuide.visibility = View.VISIBLE
        // Posted, so ShowGuideRunnable runs on the main thread after the guide view has become
        // visible and been laid out.
        mIvGuide.post(ShowGuideRunnable(this))
    }

    //收藏点击
    internal fun startFavoriteActivity(model: CircleButtonModel) {
        val intent = Intent(this, ChooseFavoritesActivity::class.java)
        // Uses the first URL, or "" when the list is empty or null.
        val url = model.pictureModel?.urlList?.let {
            if (it.isNotEmpty())
                it[0]
            else ""
        } ?: ""
        intent.putExtra("url", url)
        intent.putExtra("platformId", model.pictureModel?.platformId)
        intent.putExtra("id", model.pictureModel?.unionId)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * Passed to BottomFourTypeDialog when the "more" dialog is built.
     */
    internal var mType: Int = 0
    private var mTypeDialog: BottomFourTypeDialog? = null
    internal var mDialogCommonTwo: BottomTwoTypeDialog? = null
    internal var mDialogCommonThree: CommonBottomDialog? = null

    /**
     * Holds only the most recent permission request. It is disposed in onDestroy.
     */
    internal var mDisposable: Disposable? = null

    //更多点击
    fun showMoreDialog(data: BasePictureBean, currentUrl: String): Boolean {
        // The boolean argument is true whenever detailUrls has at least one entry. It controls the
        // dialog's download-all option.
        mTypeDialog = BottomFourTypeDialog(this, R.layout.dialog_picture_detail, mType,
            !data.detailUrls.isNullOrEmpty() || (data.detailUrls?.size ?: 0) >= 1, {
                //下载当前图片
                val ids = arrayListOf<String>()
                // The track-log id list is always [blogId, unionId], with "" for null values.
                ids.add(data.blogId ?: "")
                ids.add(data.unionId ?: "")
                TrackLogManager.writeUserTrackLog(
                    "imagelist_largemode",
                    null,
                    "更多",
                    null,
                    ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE,
                    ids
                )
                downloadCurrentPicture(currentUrl)

            }, {
                //举报
                mPresenter.reportPicture(data.unionId ?: "", data.platformId ?: 0)
            }, ShowMoreDialogAction(this, data), {
                val ids = arrayListOf<String>()
                ids.add(data.blogId ?: "")
                ids.add(data.unionId ?: "")
                TrackLogManager.writeUserTrackLog(
                    "imagelist_largemode",
                    null,
                    "更多",
                    null,
                    ApiConstants.PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE,
                    ids)
                //下载全部图片
                downloadAllPicture(data)

            })
        mTypeDialog?.show()
        // Always returns false.
        return false
    }

    private fun downloadAllPicture(data: BasePictureBean) {

        // Elvis binds tighter than ">". An imageCount of 3 downloads every detail URL, or nothing
        // if detailUrls is null. A null or 1 imageCount downloads only mainUrl.
        val listMap = if (data.imageCount ?: 0 > 1) {
            data.detailUrls ?: ArrayList()
        } else {
            val list = ArrayList<String>()
            list.add(data.mainUrl ?: "")
            list
        }

        val rxPermission = RxPermissions(this)
        // requestEachCombined emits one combined result. It is granted only if both permissions
        // are granted, and it asks for a rationale if any permission was denied without "don't ask
        // again".
        mDisposable = rxPermission
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { permission ->
                if (permission.granted) {
                    showToast("下载中", true, true)
                    mPresenter.startDownload(listMap)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ToastUtils.showToast("请先授权所需权限")
                } else {
                    ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                }
            }

    }

    /**
     * Passes straight through to the presenter.
     */
    fun unFollow(platformId: Int?, bloggerId: String?, brand: String?) {
        mPresenter.unFollow(platformId, bloggerId, brand)
    }

    fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        mPresenter.follow(platformId, bloggerId, brand)
    }

    /**
     * 下载当前图片
     */
    fun downloadCurrentPicture(currentUrl: String) {
        val rxPermission = RxPermissions(this)
        // Same permission flow as downloadAllPicture, but the download list holds only the URL
        // currently shown.
        mDisposable = rxPermission
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { permission ->
                if (permission.granted) {
                    showToast("下载中", true, true)
                    val list = ArrayList<String>()
                    list.add(currentUrl)
                    mPresenter.startDownload(list)
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ToastUtils.showToast("请先授权所需权限")
                } else {
                    ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                }
            }
    }

    override fun reportSuccess() {
        ToastUtils.showToast(getString(R.string.report_success))

    }

    fun onBloggerTagClick(bloggerTag: InsBlogToBloggerList) {
        // 0 means not yet included, 1 means included, and 2 means inclusion is in progress. Any
        // other value does nothing.
        when (bloggerTag.include) {
            0 -> {
                //未收录
                mBloggerTagDialog =
                    BottomBloggerTagDialog(this, R.layout.dialog_blogger_tag) {
                        showToast(
                            this@BloggerBigDetailListActivity.getString(R.string.blogger_including),
                            true,
                            true
                        )
                        mPresenter.includeBlogger(bloggerTag.nickName)
                    }
                mBloggerTagDialog?.show()
            }
            1 -> {
                //已收录
                TrackLogManager.setSourceTag("标记")
                val intent = Intent(this, BloggerDetailActivity::class.java)
                val bean = InsBloggerBean(
                    bloggerId = bloggerTag.bloggerId,
                    nickName = bloggerTag.nickName
                )
                // The blogger detail screen receives only bloggerId and nickName, serialized to
                // JSON under "data".
                intent.putExtra("data", GsonUtil.toJson(bean))
                startActivity(intent)

            }
            2 -> {
                //收录中
                ToastUtils.showToast("博主收录中...")

            }
        }

    }

    override fun onIncludeBloggerSuccess(nickName: String?) {
        // Ends the "including" toast started when inclusion was requested.
        ToastManager.exitAnimator(mLlToast)
        mIncludeSuccessDialog = IncludeSuccessBloggerDialog(this, R.layout.dialog_include_blogger_success)
        mIncludeSuccessDialog?.show()
        // Marks every tag with the same nickname as in progress (2). A later tap on that tag then
        // shows only the "in progress" toast.
        mPictureListAdapter.data.forEach {
            it.insBlogToBloggerDTOList?.forEach {
                if (it.nickName == nickName)
                    it.include = 2
            }
        }
        //更改列表里包含的数据
        if (mBloggerTagListManager.mIsShowing) {
            mBloggerTagListManager.onIncludeDataChange(nickName)
        }
        mPictureListAdapter.notifyDataSetChanged()

    }

    override fun onNotFondBlogger() {
        ToastManager.exitAnimator(mLlToast)
        // Also ends the "including" toast, because this is the other outcome of an include
        // request.
        mBloggerDialog = NotFoundBloggerDialog(this, R.layout.dialog_not_found_blogger, true)
        mBloggerDialog?.show()
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        ToastManager.exitAnimator(mLlToast)
    }

    override fun showBloggerTagListDialog(
        list: ArrayList<InsBlogToBloggerList>?,
        needRefresh: Boolean
    ) {
        // Copies subscribe by bloggerId onto both the items and their tag lists, and copies
        // include by nickName onto the tags. Items with no match keep their values.
        if (needRefresh) {
            //如果刷新，要替换列表里的包含列表
            mPictureListAdapter.data.forEach { b ->
                list?.forEach { l ->
                    if (b.bloggerId == l.bloggerId) {
                        b.subscribe = l.subscribe
                    }
                }
                b.insBlogToBloggerDTOList?.forEach {
                    list?.forEach { l ->
                        if (it.bloggerId == l.bloggerId) {
                            it.subscribe = l.subscribe
                        }
                        if (it.nickName == l.nickName) {
                            it.include = l.include
                        }
                    }
                }
            }
        }

        // A null or empty list leaves the tag panel closed, whether or not a refresh happened.
        if (!list.isNullOrEmpty()) {
            KhLog.e("list的size是:${list.size}")
            mBloggerTagListManager.show(mClTagList, list)
        }

    }

    /**
     * 显示博主列表
     */
    fun showBloggerTagListDialog(
        blogId: String?,
        insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?
    ) {
        // The presenter fetches the tags and replies through the showBloggerTagListDialog(list,
        // needRefresh) override above.
        mPresenter.getBloggerTagFromBlog(blogId, insBlogToBloggerDTOList)
    }

    /**
     * 关注的事件回调
     */
    @Subscribe
    fun onBloggerFollowEventPost(event: EventBloggerFollowModel) {
        // The header button changes only when the event is for this screen's blogger. The list
        // below is updated for any blogger.
        if (event.bloggerId == mBloggerId) {
            if (event.isFollow) {
                mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
            } else {
                mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
            }
            mTvFollow.isSelected = event.isFollow
            mIsFollow = event.isFollow
        }

        mPictureListAdapter.data.forEach {
            if (it.bloggerId == event.bloggerId) {
                // subscribe uses 1 for followed and 0 for not followed, the same values
                // initTagListView checks.
                it.subscribe = if (event.isFollow) 1 else 0
            }
            //更改列表里包含的数据
            it.insBlogToBloggerDTOList?.forEach { l ->
                if (l.bloggerId == event.bloggerId) {
                    l.subscribe = if (event.isFollow) 1 else 0
                }
            }
        }

        //如果有列表在显示，应该要直接更改
        if (mBloggerTagListManager.mIsShowing) {
            mBloggerTagListManager.onFollowDataChange(event)
        }
        mPictureListAdapter.notifyDataSetChanged()
    }

    /**
     * Sticky, so the data posted before this screen opened is delivered on registration. Both this
     * method and onAddMoreDataPost receive every event of this type, and this method handles only
     * isFirst events.
     */
    @Subscribe(sticky = true)
    fun onDataPost(event: BigPictureListEventDataModel) {
        // The first event fixes the source page, and events from any other page are dropped
        // afterwards.
        if (mSourcePage.isBlank()) {
            mSourcePage = event.sourcePage
        } else {
            if (mSourcePage != event.sourcePage) {
                return
            }
        }
        if (event.isFirst) {
            // A copy: the source page's adapter keeps its own list, which its next pages extend.
            val adapterData = (event.data as? ArrayList<BasePictureBean>)?.let { ArrayList(it) }
            mPictureListAdapter.setNewData(adapterData)
            (mRvList.layoutManager as LinearLayoutManager).scrollToPosition(mIndex)

            if (event.hasMore) {
                mPictureListAdapter.loadMoreComplete()
            } else {
                mPictureListAdapter.loadMoreEnd()
            }
        }
    }

    @Subscribe
    fun onAddMoreDataPost(event: BigPictureListEventDataModel) {
        // Ignores other pages and first pages, which onDataPost already handles.
        if (mSourcePage != event.sourcePage || event.isFirst) {
            return
        }

        event.data.let {
            // Data that is not an ArrayList, or that is empty, appends nothing, but the load-more
            // state below is still updated.
            if (it is ArrayList<*>) {
                if (it.isNotEmpty()) {
                    val adapterData = event.data as? ArrayList<BasePictureBean>
                    mPictureListAdapter.addData(adapterData ?: ArrayList())
                }
            }
        }
        if (event.hasMore) {
            mPictureListAdapter.loadMoreComplete()
        } else {
            mPictureListAdapter.loadMoreEnd()
        }
    }

    @Subscribe
    fun onBlurryPost(event: BigPictureListBlurryEventDataModel) {
        // Only blur requests carrying this instance's id start the overlay.
        if (event.type == mSourceBlurryPageID) {
            showBlurImage()
        }
    }

    /**
     * Screenshots the content view, fades the shade in over 1000ms from alpha 0, and draws a
     * radius-20, sampling-2 blur onto mFlContentBlogger. Any exception is logged, and the overlay
     * is skipped.
     */
    private fun showBlurImage() {
        try {
            mBitmap = shot()
            mViewShade.visibility = View.VISIBLE
            AnimationUtil.setAlphaShowAnimation(mViewShade, 1000L, 0f)
            val composer = MyBlurry.with(this)
            // Kept so that onUpPageStatusChange can later change the blur's alpha.
            mBlurredView = composer.blurredView
            composer
                .radius(20)
                .sampling(2)
                .animate(300)
                .onto(mFlContentBlogger, mBitmap)
        } catch (e: Exception) {
            Log.e("showBlurImage", e.toString())
        }


    }

    @Subscribe
    fun onUpPageStatusChange(baseEventBean: BlurryEvent) {
        // Does nothing until showBlurImage has stored a blurred view.
        if (baseEventBean.sourcePage == mSourceBlurryPageID && mBlurredView != null) {
            when (baseEventBean.eventId) {
                9 -> {
                    // For event 9, eventObj must be a Float, or the cast throws. The same alpha is
                    // applied to both the shade and the blur.
                    val alpha = (baseEventBean.eventObj) as Float
                    mViewShade.alpha = alpha
                    mBlurredView?.apply {
                        this.alpha = alpha
                        // Recycles the screenshot once the blurred view exists.
                        mBitmap?.recycle()
                    }
                }
                16 -> {
                    // Event 16 fades the blur and the shade out over 300ms, starting from their
                    // current alpha.
                    mBlurredView?.run {
                        AnimationUtil.setAlphaHideAnimation(this, 300L, this.alpha)
                    }
                    AnimationUtil.setAlphaHideAnimation(mViewShade, 300L, mViewShade.alpha)
                }
                //高斯恢复模糊时刻
                17 -> {
                    // Event 17 fades the blur and the shade back in over 200ms, starting from
                    // their current alpha.
                    mBlurredView?.run {
                        AnimationUtil.setAlphaShowAnimation(this, 200L, this.alpha)
                    }
                    AnimationUtil.setAlphaShowAnimation(mViewShade, 200L, mViewShade.alpha)
                }
            }
        }
    }

    private fun shot(): Bitmap {
        // 获取当前视图的VIew
        val decorView = findViewById<View>(android.R.id.content)

        // Needs a laid-out content view, because a zero width or height makes createBitmap throw,
        // which showBlurImage catches. At 4 bytes per pixel, a 1080x2000 view takes 8,640,000
        // bytes.
        val bmp1 = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp1)
        decorView.draw(canvas)
        return bmp1
    }

    override fun finish() {
        // The first visible position is posted with mSourcePage so the source page can match this
        // screen's scroll position. It is posted before super.finish.
        val findFirstVisibleItemPosition =
            (mRvList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        EventBus.getDefault()
            .post(BigPictureListResultModel(mSourcePage, findFirstVisibleItemPosition))
        // The close animation is registered before super.finish.
        overridePendingTransition(0, R.anim.activity_pop_close)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the pending permission request and every dialog this screen may have created.
        mDisposable?.dispose()
        mTypeDialog?.dismiss()
        mCircleButtonDialog?.dismiss()
        mBloggerTagDialog?.dismiss()
        mBloggerDialog?.dismiss()
        mIncludeSuccessDialog?.dismiss()
        mDialogCommonTwo?.dismiss()
        mDialogCommonThree?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Marks "imagelist_largemode" as the current page each time the screen returns to the
        // foreground.
        TrackLogManager.onlyChangePage("imagelist_largemode")
    }

    override fun onBackPressed() {
        // Back first closes the tag panel. Only when the panel is hidden does back leave the
        // screen.
        if (mBloggerTagListManager.mIsShowing) {
            mBloggerTagListManager.hide(mClTagList)
        } else {
            super.onBackPressed()
        }
    }

    /** The circle menu's choice: 1 downloads the picture, 2 collects it (TouchEventEndHandler). */
    internal var mOnTouchEventEnd: (Int, CircleButtonModel) -> Unit = TouchEventEndHandler(this)


    internal fun onOnDialogStatusChanged(isShow: Boolean) {

    }
}
