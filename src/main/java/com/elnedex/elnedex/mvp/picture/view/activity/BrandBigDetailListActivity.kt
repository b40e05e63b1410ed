/*
 * Shows a brand's big pictures in a vertical list whose data comes over EventBus from the page
 * that opened it; the screen does not fetch pictures itself. A sticky BigPictureListEventDataModel
 * sets the first page and fixes mSourcePage, later events with the same sourcePage append pages,
 * and load-more requests go back out as BigPictureListLoadMoreDataModel. On finish, the first
 * visible position is posted back as BigPictureListResultModel. Picture and blogger actions
 * (download, report, collect, move, delete, follow, include) go to the presenter, whose callbacks
 * edit the adapter's beans in place and refresh the list. Blur events carrying this instance's
 * mSourceBlurryPageID screenshot the content, blur it, and then fade that overlay in or out.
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFourTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.dialog.IncludeSuccessBloggerDialog
import com.elnedex.elnedex.mvp.ins.view.dialog.NotFoundBloggerDialog
import com.elnedex.elnedex.mvp.picture.impl.BrandBigPictureDetailListContract
import com.elnedex.elnedex.mvp.picture.model.BigPictureListBlurryEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListLoadMoreDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListResultModel
import com.elnedex.elnedex.mvp.picture.model.BlurryEvent
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.EventBrandFollowModel
import com.elnedex.elnedex.mvp.picture.presenter.BrandBigPictureDetailListPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.BrandBigPictureDetailListAdapter
import com.elnedex.elnedex.mvp.picture.view.dialog.BottomBloggerTagDialog
import com.elnedex.elnedex.mvp.picture.view.dialog.BottomBloggerTagListManager
import com.elnedex.elnedex.utils.AnimationUtil
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.MyBlurry
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastManager
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.PreviewViewPager
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_publish_big_picture_detail_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import java.util.ArrayList

/**
 * 品牌大图详情
 */
class BrandBigDetailListActivity : BaseInjectActivity<BrandBigPictureDetailListPresenter>(),
    BrandBigPictureDetailListContract.View {

    /**
     * Built in initWidget; the event handlers below read and mutate its data list, so they rely on
     * initWidget having run first.
     */
    private lateinit var mPictureListAdapter: BrandBigPictureDetailListAdapter
    private var mTypeDialog: BottomFourTypeDialog? = null
    private var mDialogCommon: BottomTwoTypeDialog? = null
    /**
     * While set and showing, touches on mRvList are routed to it by the touch-back listener in
     * initWidget.
     */
    var mCircleButtonDialog: CircleButtonDialog? = null
    private var mDialogCommonTwo: BottomTwoTypeDialog? = null
    private var mDialogCommonThree: CommonBottomDialog? = null
    /**
     * Holds only the latest permission subscription; each download call replaces it, and onDestroy
     * disposes just the one held then.
     */
    internal var mDisposable: Disposable? = null
    private var mBloggerTagDialog: BottomBloggerTagDialog? = null
    private var mBloggerDialog: NotFoundBloggerDialog? = null
    private var mIncludeSuccessDialog: IncludeSuccessBloggerDialog? = null

    /**
     * Adapter position to jump to when the first page arrives, from the "index" extra (0 when
     * absent).
     */
    private var mIndex = 0
    /**
     * Folder id sent with single-folder deletes and as "fromId" when moving a picture.
     */
    private var mFolderId: String = ""
    /**
     * Empty until the first data event arrives, then that event's sourcePage; it filters every
     * later data event and tags load-more and result posts.
     */
    private var mSourcePage = ""
    /**
     * A random UUID plus the class name, so each instance has its own id; the adapter gets it so
     * blur events raised from its items are answered only by this screen.
     */
    private val mSourceBlurryPageID =
        java.util.UUID.randomUUID().toString() + this.javaClass.name
    /**
     * Screenshot of the content view used as the blur source; it is recycled when a type-9
     * BlurryEvent arrives.
     */
    private var mBitmap: android.graphics.Bitmap? = null
    /**
     * The composer's blurred view; stays null until showBlurImage runs, and onUpPageStatusChange
     * ignores every event while it is null.
     */
    private var mBlurredView: View? = null
    /** The circle menu's choice: download, collect, move or delete (TouchEventEndAction). */
    internal var mOnTouchEventEnd: (Int, CircleButtonModel) -> Unit = TouchEventEndAction(this)

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        // Attaching lets the presenter call back into the View methods here, such as
        // reportSuccess, onIncludeBloggerSuccess and showBloggerTagListDialog.
        mPresenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_publish_big_picture_detail_list

    override fun initStatusBar() {
        // The window is made transparent under the status bar, so mViewStatus is sized to the
        // bar's height to fill that strip with the colour chosen in initWidget.
        StatusBarUtil.setTransparentForWindow(this)
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    /**
     * Passed unchanged as the type of the "more" dialog.
     */
    private var mType = 0
    override fun initWidget() {
        super.initWidget()
        // Every extra falls back to a default, so a bare intent still opens: index 0, empty
        // strings, and type "DATE".
        mIndex = intent?.getIntExtra("index", 0) ?: 0
        val pictureWidth = intent?.getStringExtra("pictureWidth") ?: ""
        val brand = intent?.getStringExtra("brand") ?: ""
        val date = intent?.getStringExtra("date") ?: ""
        val type = intent?.getStringExtra("type") ?: "DATE"
        val season = intent?.getStringExtra("season") ?: ""
        mTvTitle.text = brand
        // "DATE" gives white text on the app colour with the subtitle "season formatted-date",
        // e.g. season "SS" and a date formatted by formatToYMD; any other type gives dark text on
        // white, a 44dp toolbar, light-mode status bar icons and the season alone.
        if (type == "DATE") {
            mTvSubTitle.setTextColor(AppUtils.getColor(R.color.white))
            mTvTitle.setTextColor(AppUtils.getColor(R.color.white))
            mTvIconRight.setTextColor(AppUtils.getColor(R.color.white))
            mTvBack.setTextColor(AppUtils.getColor(R.color.white))
            mViewStatus.setBackgroundColor(AppUtils.getColor(R.color.app_color))
            toolbar.setBackgroundColor(AppUtils.getColor(R.color.app_color))
            mTvBatch.setTextColor(AppUtils.getColor(R.color.white))
            mTvSubTitle.text = "$season ${DateUtils.formatToYMD(date)}"
        } else {
            mTvSubTitle.setTextColor(AppUtils.getColor(R.color.gray_aa))
            mTvTitle.setTextColor(AppUtils.getColor(R.color.def_black))
            mTvIconRight.setTextColor(AppUtils.getColor(R.color.def_icon_color))
            mTvBack.setTextColor(AppUtils.getColor(R.color.def_icon_color))
            mViewStatus.setBackgroundColor(AppUtils.getColor(R.color.white))
            mTvBatch.setTextColor(AppUtils.getColor(R.color.def_icon_color))
            toolbar.setBackgroundColor(AppUtils.getColor(R.color.white))
            toolbar.layoutParams.height = AppUtils.dp2px(44f)
            StatusBarUtil.setLightMode(this)
            mTvSubTitle.text = season
        }
        mViewClick.setOnClickListener {
            // Tapping the header opens the brand's detail screen with isCheckBest set to true.
            val intentKt = Intent(this, BrandDetailActivity::class.java)
            intentKt.putExtra("brand", brand)
            intentKt.putExtra("isCheckBest", true)
            startActivity(intentKt)
        }
        mTvBack.setOnClickListener { finish() }
        mTvBatch.setOnClickListener {
            val intentKt = Intent(this, FavoritesBatchActivity::class.java)
            // The type extra is the string "9", not an Int.
            intentKt.putExtra("type", 9.toString())
            val eventBus = EventBus.getDefault()
            // The query is posted sticky before FavoritesBatchActivity starts, so that screen
            // still receives it when it registers later. platformId 9 matches the "9" type extra.
            eventBus.postSticky(
                BatchFavoriteModel(
                    brand = brand,
                    sourceTime = date,
                    season = season,
                    platformId = 9
                )
            )
            startActivity(intentKt)
            overridePendingTransition(
                R.anim.activity_pop_open,
                R.anim.activity_pop_stay
            )
        }
        // The adapter gets pictureWidth and type exactly as the intent supplied them, so its item
        // layout follows the same DATE/other choice as the header.
        mPictureListAdapter =
            BrandBigPictureDetailListAdapter(
                this,
                R.layout.item_brand_big_picture_list,
                pictureWidth,
                type
            )
        mRvList.layoutManager = LinearLayoutManager(this)
        // Set before the adapter is attached so items bound on the first layout already carry the
        // blur id.
        mPictureListAdapter.mSourceBlurryPageID = mSourceBlurryPageID
        mRvList.adapter = mPictureListAdapter
        mPictureListAdapter.setOnLoadMoreListener(object :
            BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Only a request is sent: the source page owns paging, and its reply comes back as
                // a non-first BigPictureListEventDataModel handled by onAddMoreDataPost.
                EventBus.getDefault().post(BigPictureListLoadMoreDataModel(mSourcePage))
            }
        }, mRvList)

        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Browsing history is logged only when scrolling stops, once for each visible item
                // whose banner lies fully in view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    var visibleRange =
                        mRvList.layoutManager as LinearLayoutManager
                    val findFirstVisibleItemPosition =
                        visibleRange.findFirstVisibleItemPosition()

                    visibleRange = mRvList.layoutManager as LinearLayoutManager
                    val findLastVisibleItemPosition =
                        visibleRange.findLastVisibleItemPosition()

                    // 判断banner
                    val bannerLocation = IntArray(2)
                    toolbar.getLocationOnScreen(bannerLocation)
                    for (index in findFirstVisibleItemPosition..findLastVisibleItemPosition) {
                        val viewHolder = mRvList.findViewHolderForAdapterPosition(index)
                        val holderLocation = IntArray(2)
                        if (viewHolder?.itemView?.findViewById<PreviewViewPager>(R.id.mViewBanner) != null) {
                            viewHolder.itemView.findViewById<PreviewViewPager>(R.id.mViewBanner).getLocationOnScreen(holderLocation)
                            // A banner counts when its top is at or below the toolbar's top and
                            // top plus height stays under the screen height. With the toolbar at
                            // y=24 and a 900px banner on a 1920px screen, a top of 300 gives 1200
                            // < 1920 and is logged, while a top of 1200 gives 2100 and is not. An
                            // item is logged again on every later idle in which it still
                            // qualifies.
                            if (holderLocation[1] >= bannerLocation[1] &&
                                holderLocation[1] + viewHolder.itemView.findViewById<PreviewViewPager>(R.id.mViewBanner).bottom - viewHolder.itemView.findViewById<PreviewViewPager>(R.id.mViewBanner).top < AppUtils.getScreenHeight()
                            ) {
                                // The banner's tag must be a String; the cast throws otherwise.
                                mPresenter.sendBrowsingHistoryLog(mutableListOf(viewHolder.itemView.findViewById<PreviewViewPager>(R.id.mViewBanner).tag as String).toTypedArray())
                            }
                        }
                        if (index == findLastVisibleItemPosition) {
                            break
                        }
                    }
                }
            }
        })
        mRvList.setTouchBackListener { it ->
            mCircleButtonDialog?.takeIf { it.isShowing }?.apply {
                mCircleButtonDialog?.onTouchEvent(it!!)
                return@setTouchBackListener false
            }
            // The listener returns false after forwarding a touch to the showing circle dialog and
            // true in every other case.
            true
        }

        mPictureListAdapter.attachEvent(InitWidgetDialogAction(this))

        showGuide()
    }

    private fun showGuide() {
        // The delegated flag is read through SpUserInfoUtils and set to true before the overlay
        // shows, so the guide appears only while the flag is still false.
        var searchGuide by SpUserInfoUtils("big_picture_guide", false)
        if (searchGuide) {
            return
        }
        searchGuide = true
        mIvGuide.visibility = View.VISIBLE
        // The click listener is attached in post, so it is set after the overlay has been laid
        // out; one tap hides the overlay.
        mIvGuide.post {
            mIvGuide.setOnClickListener { mIvGuide.visibility = View.GONE }
        }
    }

    fun deletePicture(model: CircleButtonModel) {
        // First option removes the picture from the folder mFolderId only, second removes it from
        // all folders; a missing unionId is sent as "".
        mDialogCommon = BottomTwoTypeDialog(
            this,
            R.layout.dialog_favorites_delete_picture,
            {
                mPresenter.deletePictureInFavorites(
                    model.pictureModel?.unionId ?: "",
                    mFolderId
                )
            },
            {
                mPresenter.deleteAllPicture(model.pictureModel?.unionId ?: "")
            }
        )
        mDialogCommon?.show()
    }

    fun startFavoriteActivityWithMove(model: CircleButtonModel) {
        val intentKt =
            Intent(this, ChooseFavoritesActivity::class.java)
        // `let` runs even when pictureModel is null, and isNullOrEmpty then yields "", so the url
        // extra is the first url or an empty string.
        intentKt.putExtra("url", model.pictureModel?.urlList.let {
            if (it.isNullOrEmpty()) "" else it[0]
        })
        intentKt.putExtra("platformId", model.pictureModel?.platformId)
        intentKt.putExtra("id", model.pictureModel?.unionId)
        // "isMove" and fromId are the only difference from startFavoriteActivity; they make the
        // chooser a move out of mFolderId.
        intentKt.putExtra("type", "isMove")
        intentKt.putExtra("fromId", mFolderId)
        startActivity(intentKt)
        overridePendingTransition(
            R.anim.activity_pop_open,
            R.anim.activity_pop_stay
        )
    }

    /**
     * Opens the folder chooser for adding the picture, with its first url, platformId and unionId.
     */
    internal fun startFavoriteActivity(model: CircleButtonModel) {
        val intentKt =
            Intent(this, ChooseFavoritesActivity::class.java)
        intentKt.putExtra("url", (model.pictureModel?.urlList).let {
            if (it.isNullOrEmpty()) "" else it[0]
        })
        intentKt.putExtra("platformId", model.pictureModel?.platformId)
        intentKt.putExtra("id", model.pictureModel?.unionId)
        startActivity(intentKt)
        overridePendingTransition(
            R.anim.activity_pop_open,
            R.anim.activity_pop_stay
        )
    }

    @Throws(JSONException::class)
    fun unFollow(platformId: Int?, bloggerId: String?, brand: String?) {
        mPresenter.unFollow(platformId, bloggerId, brand)
    }

    @Throws(JSONException::class)
    fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        mPresenter.follow(platformId, bloggerId, brand)
    }

    fun downloadCurrentPicture(currentUrl: String) {
        // requestEachCombined emits one combined result for both storage permissions: granted
        // starts the download behind a loading toast, a rationale case asks for the grant, and any
        // other denial points the user to system settings.
        mDisposable = RxPermissions(this).requestEachCombined(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe { permission ->
                when {
                    permission.granted -> {
                        showToast("下载中", isLoading = true, isClick = true)
                        mPresenter.startDownload(arrayListOf(currentUrl))
                    }
                    permission.shouldShowRequestPermissionRationale -> {
                        ToastUtils.showToast("请先授权所需权限")
                    }
                    else -> {
                        ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }
            }
    }

    /**
     * Builds and shows the four-option sheet and always returns false. Options one and four write
     * a track log then download the current or all images, two reports the picture, and three asks
     * the presenter for the blogger tags.
     */
    fun showMoreDialog(data: BasePictureBean, currentUrl: String): Boolean {
        mTypeDialog = BottomFourTypeDialog(
            this,
            R.layout.dialog_picture_detail,
            type = mType,
            isShowAll = if (data.detailUrls.isNullOrEmpty()) (data.detailUrls?.size
                ?: 0) >= 1 else true,
            onOneClick = {
                val trackIds = mutableListOf<String>().apply {
                    // Track ids are always blogId then unionId, with "" standing in for either
                    // when null.
                    add(data.blogId ?: "")
                    add(data.unionId ?: "")
                }
                TrackLogManager.writeUserTrackLog(
                    targetPage = "imagelist_largemode",
                    targetTag = "更多",
                    code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE,
                    list = trackIds
                )
                downloadCurrentPicture(currentUrl)
            },
            onTwoClick = {
                mPresenter.reportPicture(data.unionId ?: "", data.platformId ?: 0)
            },
            onThreeClick = {
                showBloggerTagListDialog(data.blogId, data.insBlogToBloggerDTOList)
            },
            onFourClick = {
                val trackIds = mutableListOf<String>().apply {
                    add(data.blogId ?: "")
                    add(data.unionId ?: "")
                }
                TrackLogManager.writeUserTrackLog(
                    targetPage = "imagelist_largemode",
                    targetTag = "更多",
                    code = ApiConstants.PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE,
                    list = trackIds
                )
                downloadAllPicture(data)

            }
        )
        mTypeDialog?.show()
        return false
    }

    private fun downloadAllPicture(data: BasePictureBean) {
        // More than one image downloads detailUrls (an empty list if it is null); otherwise only
        // mainUrl. For example, imageCount 3 takes detailUrls, while a null imageCount counts as 0
        // and takes mainUrl.
        val urlList: ArrayList<String> = if ((data.imageCount ?: 0) > 1) {
            data.detailUrls ?: ArrayList()
        } else {
            ArrayList<String>().apply {
                add(data.mainUrl ?: "")
            }
        }
        // Same permission handling as downloadCurrentPicture, but the whole list goes to the
        // presenter in one call.
        mDisposable = RxPermissions(this).requestEachCombined(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe { permission ->
                when {
                    permission.granted -> {
                        showToast("下载中", isLoading = true, isClick = true)
                        mPresenter.startDownload(urlList)
                    }
                    permission.shouldShowRequestPermissionRationale -> {
                        ToastUtils.showToast("请先授权所需权限")
                    }
                    else -> {
                        ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }
            }
    }

    override fun reportSuccess() {
        ToastUtils.showToast(getString(R.string.report_success))
    }

    fun onBloggerTagClick(bloggerTag: InsBlogToBloggerList) {
        // include 1 opens the blogger's page with a JSON bean of id and nickname; 0 offers to
        // include the blogger and shows a loading toast while the presenter works; 2 only shows a
        // toast; any other value does nothing.
        when (bloggerTag.include) {
            1 -> {
                TrackLogManager.setSourceTag("标记")
                val intentKt = Intent(this, BloggerDetailActivity::class.java)
                intentKt.putExtra(
                    "data", GsonUtil.toJson(
                        InsBloggerBean(
                            bloggerId = bloggerTag.bloggerId,
                            nickName = bloggerTag.nickName
                        )
                    )
                )
                startActivity(intentKt)
            }
            0 -> {
                mBloggerTagDialog = BottomBloggerTagDialog(
                    this,
                    R.layout.dialog_blogger_tag,
                    {
                        showToast(
                            getString(R.string.blogger_including),
                            isLoading = true,
                            isClick = true
                        )
                        mPresenter.includeBlogger(bloggerTag.nickName)
                    }
                )
                mBloggerTagDialog?.show()
            }
            2 -> {
                ToastUtils.showToast(getString(R.string.in_blogger_including))
            }
        }
    }

    override fun onIncludeBloggerSuccess(nickName: String?) {
        // The loading toast started by the include request is hidden before the success dialog
        // appears.
        ToastManager.exitAnimator(mLlToast)
        mIncludeSuccessDialog = IncludeSuccessBloggerDialog(
            this, R.layout.dialog_include_blogger_success
        )
        mIncludeSuccessDialog?.show()
        // Every tag with the same nickname, across all items, is set to include 2, so tapping any
        // of them later takes the 2 branch of onBloggerTagClick.
        mPictureListAdapter
            .data
            .forEach { feedBean ->
                feedBean.insBlogToBloggerDTOList?.forEach {
                    if (it.nickName == nickName)
                        it.include = 2
                }
            }
        mPictureListAdapter.notifyDataSetChanged()
    }

    override fun onNotFondBlogger() {
        // Hides the include loading toast, then shows the not-found dialog.
        ToastManager.exitAnimator(mLlToast)
        mBloggerDialog =
            NotFoundBloggerDialog(
                this,
                R.layout.dialog_not_found_blogger,
                true
            )
        mBloggerDialog?.show()
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // Also hides the loading toast, so a failed download or include request does not leave it
        // on screen.
        ToastManager.exitAnimator(mLlToast)
    }

    override fun showBloggerTagListDialog(
        list: ArrayList<InsBlogToBloggerList>?,
        needRefresh: Boolean
    ) {
        //needRefresh 时同步列表中博主的关注和收录状态
        if (needRefresh) {
            // Subscribe is copied by bloggerId to each item and to each of its tags, and include
            // is copied by nickname to the tags; this loop does not call notifyDataSetChanged.
            mPictureListAdapter
                .data
                .forEach { feedBean ->
                    list?.forEach {
                        if (feedBean.bloggerId == it.bloggerId)
                            feedBean.subscribe = it.subscribe
                    }
                    feedBean.insBlogToBloggerDTOList?.forEach {
                        list?.forEach { data ->
                            if (it.bloggerId == data.bloggerId)
                                it.subscribe = data.subscribe
                            if (it.nickName == data.nickName)
                                it.include = data.include
                        }
                    }
                }
        }
        // The sheet of the picture's tagged bloggers, as the other big lists show it.
        if (!list.isNullOrEmpty()) {
            mBloggerTagListManager.show(mClTagList, list)
        }
    }

    /**
     * Created on first use, which also lays the sheet into mClTagList; the follow callback toggles
     * on subscribe == 1 and always passes platformId 1 and no brand, while the include callback
     * starts the request and shows the loading toast.
     */
    private val mBloggerTagListManager by lazy {
        BottomBloggerTagListManager(this).apply {
            initView(mClTagList)
            setEventListener({
                if (it.subscribe == 1) mPresenter.unFollow(1, it.bloggerId, null) else mPresenter.follow(1, it.bloggerId, null)
            }, {
                mPresenter.includeBlogger(it.nickName)
                showToast(getString(R.string.blogger_including), true, true)
            })
        }
    }

    fun showBloggerTagListDialog(
        blogId: String?,
        insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?
    ) {
        // Only asks the presenter; nothing is shown here.
        mPresenter.getBloggerTagFromBlog(blogId, insBlogToBloggerDTOList)
    }

    @Subscribe
    fun onBloggerFollowEvenePost(event: EventBloggerFollowModel) {
        // Reading mIsShowing creates the lazy manager if no sheet has been shown yet.
        if (mBloggerTagListManager.mIsShowing) mBloggerTagListManager.onFollowDataChange(event)
        // A picture's own subscribe and each matching tag's subscribe are set to 1 or 0 from
        // isFollow, for every item with that bloggerId.
        mPictureListAdapter.data.forEach { feedBean ->
            if (feedBean.bloggerId == event.bloggerId) {
                feedBean.subscribe = if (event.isFollow) 1 else 0
            }
            feedBean.insBlogToBloggerDTOList?.forEach {
                if (it.bloggerId == event.bloggerId) {
                    it.subscribe = if (event.isFollow) 1 else 0
                }
            }

        }
        mPictureListAdapter.notifyDataSetChanged()
    }
    @Subscribe
    fun onBloggerFollowEvenePost(event: EventBrandFollowModel) {
        mPictureListAdapter.data.forEach { feedBean ->
            if (feedBean.brand == event.brand) {
                feedBean.subscribe = if (event.isFollow) 1 else 0
            }
        }
        mPictureListAdapter.notifyDataSetChanged()
    }

    @Subscribe(sticky = true)
    fun onDataPost(event: BigPictureListEventDataModel) {
        // The first event fixes the source page; events from any other page are ignored from then
        // on. For example, after "A" arrives first, an event from "B" is dropped.
        if (mSourcePage.isBlank()) {
            mSourcePage = event.sourcePage
        } else if (mSourcePage != event.sourcePage) {
            return
        }
        // Both this method and onAddMoreDataPost receive every BigPictureListEventDataModel, and
        // isFirst decides which of them handles it.
        if (event.isFirst) {
            // A copy: the source page's adapter keeps its own list, which its next pages extend.
            mPictureListAdapter.setNewData((event.data as? ArrayList<BasePictureBean>)?.let { ArrayList(it) })
            var visibleRange =
                mRvList.layoutManager as LinearLayoutManager
            // Jumps to the picture that was tapped on the source page.
            visibleRange.scrollToPosition(mIndex)
            // hasMore keeps load-more enabled; otherwise the adapter shows its end state and stops
            // requesting.
            if (event.hasMore) {
                mPictureListAdapter.loadMoreComplete()
            } else {
                mPictureListAdapter.loadMoreEnd()
            }
        }
    }

    @Subscribe
    fun onAddMoreDataPost(event: BigPictureListEventDataModel) {
        // Only non-first pages from this screen's own source are appended.
        if (mSourcePage != event.sourcePage || event.isFirst) {
            return
        }
        // The cast is unchecked, and data of another type becomes null and is handled like an
        // empty page.
        val moreData = event.data as? ArrayList<BasePictureBean>
        if (!moreData.isNullOrEmpty()) {
            mPictureListAdapter.addData(moreData)
        }
        // An empty page with hasMore true still calls loadMoreComplete, so the adapter may request
        // the next page again.
        if (event.hasMore) {
            mPictureListAdapter.loadMoreComplete()
        } else {
            mPictureListAdapter.loadMoreEnd()
        }
    }

    @Subscribe
    fun onBlurryPost(event: BigPictureListBlurryEventDataModel) {
        // Blur requests from other screens share the event type and are told apart only by this
        // id.
        if (event.type == mSourceBlurryPageID) {
            showBlurImage()
        }
    }

    private fun showBlurImage() {
        try {
            // The screenshot is taken before the shade becomes visible, so the shade is not part
            // of the blurred image.
            mBitmap = shot()
            mViewShadeBrand.visibility = View.VISIBLE
            AnimationUtil.setAlphaShowAnimation(mViewShadeBrand, 1000, min = 0f)
            val composer = MyBlurry.with(this)
            // The blurred view is read before onto() runs so later BlurryEvents can change its
            // alpha; any exception, such as createBitmap failing on a zero-size view, is only
            // logged.
            mBlurredView = composer.blurredView
            composer
                .radius(20)
                .sampling(2)
                .animate(300)
                .onto(mFlContentBrand, mBitmap)

        } catch (e: Exception) {
            Log.e("showBlurImage", e.toString())
        }
    }

    @Subscribe
    fun onUpPageStatusChange(blurryEvent: BlurryEvent) {
        if (null != mBlurredView && mSourceBlurryPageID == blurryEvent.sourcePage) {
            // 9 sets both alphas from a Float eventObj (the cast throws for anything else) and
            // recycles the screenshot; 17 fades both views in over 200ms and 16 fades them out
            // over 300ms, starting from their current alpha; other ids are ignored.
            when (blurryEvent.eventId) {
                9 -> {
                    val alpha = blurryEvent.eventObj as Float
                    mViewShadeBrand.alpha = alpha
                    mBlurredView?.run {
                        // Inside run, alpha is the blurred view's own property, set here to the
                        // event's value.
                        this.alpha = alpha
                        mBitmap?.recycle()
                    }
                }
                17 -> {
                    mBlurredView?.run {
                        AnimationUtil
                            .setAlphaShowAnimation(this, 200, min = alpha)
                    }
                    AnimationUtil
                        .setAlphaShowAnimation(mViewShadeBrand, 200, min = mViewShadeBrand.alpha)
                }
                16 -> {
                    mBlurredView?.run {
                        AnimationUtil
                            .setAlphaHideAnimation(this, 300, min = alpha)
                    }
                    AnimationUtil
                        .setAlphaHideAnimation(mViewShadeBrand, 300, min = mViewShadeBrand.alpha)
                }
            }
        }
    }


    private fun shot(): Bitmap {
        val view = findViewById<View>(android.R.id.content)
        // Draws the content root at its current size into an ARGB_8888 bitmap at 4 bytes per
        // pixel, so 1080x2340 takes about 10 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    override fun finish() {
        var visibleRange =
            mRvList.layoutManager as LinearLayoutManager
        val findFirstVisibleItemPosition = visibleRange.findFirstVisibleItemPosition()
        // The first visible position is posted with mSourcePage before the screen closes, so the
        // source page can tell which list the position belongs to.
        EventBus.getDefault().post(BigPictureListResultModel(mSourcePage, findFirstVisibleItemPosition))
        super.finish()
    }
    override fun onDestroy() {
        // Dialogs are dismissed so none stays attached to the destroyed activity's window, and the
        // permission subscription is disposed so its callback cannot run afterwards.
        super.onDestroy()
        mDisposable?.dispose()
        mTypeDialog?.dismiss()
        mCircleButtonDialog?.dismiss()
        mBloggerTagDialog?.dismiss()
        mBloggerDialog?.dismiss()
        mIncludeSuccessDialog?.dismiss()
        mDialogCommon?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // The track log's current page is reset on every resume, including returns from screens
        // this one opened.
        TrackLogManager.onlyChangePage("imagelist_largemode")
    }

    internal fun onOnDialogStatusChanged(isShow: Boolean) {

    }
}
