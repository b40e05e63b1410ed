/*
 * Shows a vertical list of large pictures, optionally tied to a favorites folder ID, and fills it
 * from EventBus posts that carry a source page key. The first data post claims that key. Later
 * posts with the same key append pages, and reaching the end posts a load-more request under the
 * same key. Item actions from the adapter open dialogs here, which call the presenter to delete,
 * move, follow, report, include bloggers or download. Presenter callbacks and follow events then
 * patch the subscribe and include flags in the adapter's data and redraw it. Blur events that
 * match a random per-instance ID capture the window and lay a blurred copy over the content. On
 * finish, the first visible position is posted back under the source key.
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
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.EditFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFourTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.dialog.IncludeSuccessBloggerDialog
import com.elnedex.elnedex.mvp.ins.view.dialog.NotFoundBloggerDialog
import com.elnedex.elnedex.mvp.picture.impl.FavoritesBigPictureDetailListContract
import com.elnedex.elnedex.mvp.picture.model.BigPictureListBlurryEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListLoadMoreDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListResultModel
import com.elnedex.elnedex.mvp.picture.model.BlurryEvent
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.EventBrandFollowModel
import com.elnedex.elnedex.mvp.picture.presenter.FavoritesPictureDetailListPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.FavoritesPictureDetailListAdapter
import com.elnedex.elnedex.mvp.picture.view.dialog.BottomBloggerTagDialog
import com.elnedex.elnedex.mvp.picture.view.dialog.BottomBloggerTagListManager
import com.elnedex.elnedex.utils.AnimationUtil
import com.elnedex.elnedex.utils.AppUtils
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
import java.util.ArrayList
import java.util.UUID
import kotlinx.android.synthetic.main.activity_favorites_picture_detail_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the contract view for the injected presenter, which is attached in initPresenter;
 * presenter results arrive through the overridden callbacks below.
 */
class FavoritesPictureDetailListActivity : BaseInjectActivity<FavoritesPictureDetailListPresenter>(), FavoritesBigPictureDetailListContract.View {

    private var mSubTitle: String? = null
    /**
     * Adapter position to scroll to when the first page of data arrives; it is read from the
     * intent and defaults to 0.
     */
    private var mIndex = 0
    private lateinit var mPictureListAdapter: FavoritesPictureDetailListAdapter

    private lateinit var mBloggerTagListManager: BottomBloggerTagListManager
    private var mTypeDialog: BottomFourTypeDialog? = null

    /**
     * Read from the intent and passed to both the adapter and the more dialog; when it is 1,
     * deletePicture builds a single confirm dialog instead of the two-choice one.
     */
    var mType: Int = 0
    var mDisposable: Disposable? = null
    var mCircleButtonDialog: CircleButtonDialog? = null
    /**
     * Empty when no folder is given, which hides the edit and batch buttons; it is also sent as
     * the source folder for moves and single-folder deletes.
     */
    var mFolderId = ""
    /**
     * Compared against a fixed string; when it matches, no scroll listener is added, so no
     * browsing-history logs are sent.
     */
    private var mIsMineView = ""

    override fun getLayoutId(): Int = R.layout.activity_favorites_picture_detail_list

    private var mFavoritesCommon: CommonBottomDialog? = null

    var mDialogCommon: BottomTwoTypeDialog? = null
    var mDialogCommonTwo: BottomTwoTypeDialog? = null
    var mDialogCommonThree: CommonBottomDialog? = null

    private var mBloggerTagDialog: BottomBloggerTagDialog? = null
    private var mIncludeSuccessDialog: IncludeSuccessBloggerDialog? = null
    private var mBloggerDialog: NotFoundBloggerDialog? = null

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
    }

    /**
     * Key of the page whose data this screen mirrors. It stays empty until the first data event
     * sets it, then filters later events, tags load-more requests and tags the result posted in
     * finish.
     */
    private var mSourcePage = ""

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)
        // Sizes the placeholder view to the status bar height, so content below it starts under
        // the transparent status bar.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Runs before the extras are read; the tag panel starts hidden and appears only when
        // showBloggerTagListDialog gets a non-empty list.
        initTagListView()
        val title = intent?.getStringExtra("title") ?: ""
        mType = intent?.getIntExtra("type", 0) ?: 0
        mFolderId = intent?.getStringExtra("folderId") ?: ""
        mIndex = intent?.getIntExtra("index", 0) ?: 0
        val pictureWidth = intent?.getStringExtra("pictureWidth") ?: ""
        mIsMineView = intent?.getStringExtra("enterType") ?: ""
        with(mTvTitle) {
            text = title
            visibility = View.VISIBLE
        }
        // isBlank also treats a whitespace-only ID as no folder.
        if (mFolderId.isBlank()) {
            mTvEdit.visibility = View.GONE
            mTvBatch.visibility = View.GONE
        }
        mSubTitle = intent?.getStringExtra("subTitle") ?: ""
        if (mSubTitle.isNullOrBlank()) {
            mTvSubTitle.visibility = View.GONE
        } else {
            with(mTvSubTitle) {
                visibility = View.VISIBLE
                text = mSubTitle
            }
        }

        mPictureListAdapter = FavoritesPictureDetailListAdapter(this, R.layout.item_ins_big_picture_list, pictureWidth, mType)
        mRvList.layoutManager = LinearLayoutManager(this)
        // Hands the adapter this screen's blur ID; onBlurryPost and onUpPageStatusChange ignore
        // any event whose ID differs.
        mPictureListAdapter.mSourceBlurryPageID = mSourceBlurryPageID
        mRvList.adapter = mPictureListAdapter
        mPictureListAdapter.setOnLoadMoreListener(
                object : BaseQuickAdapter.RequestLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        // No page is fetched here. The request goes to the source page through
                        // EventBus, and the next page comes back through onAddMoreDataPost.
                        EventBus.getDefault().post(BigPictureListLoadMoreDataModel(mSourcePage))
                    }
                },
                mRvList
        )


        if (mIsMineView != "MineViewFragment") {
            mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Logging runs only when scrolling settles, so each stop sends at most one log
                    // per fully visible banner rather than one per scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val firstItemPosition: Int = (mRvList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        val lastItemPosition: Int = (mRvList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        val toolbarLocation = IntArray(2)
                        toolbar.getLocationOnScreen(toolbarLocation)
                        if (firstItemPosition <= lastItemPosition) {
                            //可见item中位于标题栏下方且完整显示在屏幕内的图片区发送浏览记录log
                            for (i in firstItemPosition..lastItemPosition) {
                                val bannerLocation = IntArray(2)
                                val viewHolder = mRvList.findViewHolderForAdapterPosition(i)
                                viewHolder?.let {
                                    viewHolder.itemView.findViewById<PreviewViewPager>(R.id.mViewBanner)?.let {
                                        it.getLocationOnScreen(bannerLocation)
                                        // A banner counts only if its top is at or below the
                                        // toolbar's top and its bottom is above the screen bottom.
                                        // For example, a 600 px banner at y 1500 on a 2000 px
                                        // screen ends at 2100 and is skipped.
                                        if (bannerLocation[1] >= toolbarLocation[1]) {
                                            if (bannerLocation[1] + it.bottom - it.top < AppUtils.screenHeight) {
                                                // The banner's tag must hold the picture ID as a
                                                // String; each qualifying banner causes its own
                                                // one-element log call.
                                                val pictureIdList = listOf(it.tag as String)
                                                mPresenter.sendBrowsingHistoryLog(pictureIdList.toTypedArray())
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }

        // While the circle-button dialog is showing, touches are forwarded to it and false is
        // returned; in every other case true is returned.
        mRvList.setTouchBackListener {
            mCircleButtonDialog?.let { cir ->
                if (cir.isShowing) {
                    cir.onTouchEvent(it!!)
                    return@setTouchBackListener false
                }
            }
            true

        }
        // Adapter item events are routed to a callback object built with this activity.
        mPictureListAdapter.attachEvent(InitWidgetEventCallback(this))
        mTvEdit.setOnClickListener {
            startActivity(Intent(this, EditFavoritesActivity::class.java).apply {
                putExtra("id", mFolderId)
                // The title is read again from the intent, not from the TextView.
                putExtra("name", intent.getStringExtra("title") ?: "")
            })
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
        mTvBatch.setOnClickListener {
            startActivity(Intent(this, FavoritesBatchActivity::class.java).apply {
                putExtra("id", mFolderId)
                putExtra("type", "Favorites")
            })
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)

        }
        showGuide()
    }

    private fun initTagListView() {
        mBloggerTagListManager = BottomBloggerTagListManager(this)
        mBloggerTagListManager.initView(mClTagList)
        // The first listener toggles follow for a tagged blogger: subscribe other than 1 follows
        // and 1 unfollows, always with platform 1 and no brand. The second starts including a
        // blogger by nickname behind a loading toast, which onIncludeBloggerSuccess,
        // onNotFondBlogger or showError then hide.
        mBloggerTagListManager.setEventListener(
                {
                    if (it.subscribe != 1) {
                        mPresenter.follow(1, it.bloggerId, null)
                    } else {
                        mPresenter.unFollow(1, it.bloggerId, null)
                    }
                },
                {
                    showToast(getString(R.string.blogger_including), isLoading = true, isClick = true)
                    mPresenter.includeBlogger(it.nickName)
                }
        )
        mBloggerTagListManager.hide(mClTagList)
    }

    private fun showGuide() {
        // Read and written through the SpUserInfoUtils delegate under this key, defaulting to
        // false; once the flag reads true, the method returns before the guide is shown.
        var searchGuide by SpUserInfoUtils("big_picture_guide", false)
        if (searchGuide) {
            return
        }
        searchGuide = true
        mIvGuide.visibility = View.VISIBLE
        // Posting to the view's queue runs GuideRunnable on a later main-thread pass, after this
        // initialization has finished.
        mIvGuide.post(GuideRunnable(this))
    }

    /**
     * Invoked when a circle-button gesture ends, with an int and the chosen button model; the
     * handling lives in TouchEventEndCallback, which is built with this activity.
     */
    internal var mOnTouchEventEnd: ((Int, CircleButtonModel) -> Unit) = TouchEventEndCallback(this)
    fun onOnDialogStatusChanged(isShow: Boolean) {

    }

    /**
     * For mType 1, a single confirm dialog deletes the picture everywhere by union ID. Otherwise a
     * two-choice dialog offers removal from this folder only or deletion everywhere. A missing
     * union ID is sent as an empty string.
     */
    fun deletePicture(model: CircleButtonModel) {
        if (mType == 1) {
            mFavoritesCommon = CommonBottomDialog(this, R.layout.dialog_delete_picture, {
                val unionId = model.pictureModel?.unionId ?: ""
                mPresenter.deleteAllPicture(unionId)
                mDialogCommon?.dismiss()
            })
            mFavoritesCommon?.show()
        } else {
            mDialogCommon = BottomTwoTypeDialog(this, R.layout.dialog_favorites_delete_picture, {
                mPresenter.deletePictureInFavorites(model.pictureModel?.unionId ?: "", mFolderId)
            }, {
                mPresenter.deleteAllPicture(model.pictureModel?.unionId ?: "")

            })

        }
        mDialogCommon?.show()
    }

    /**
     * Differs from startFavoriteActivity only in the fixed type isMove and the extra source folder
     * ID.
     */
    fun startFavoriteActivityWithMove(model: CircleButtonModel) {
        startActivity(Intent(this, ChooseFavoritesActivity::class.java).apply {
            // Sends the first URL, or an empty string when the list is null or empty, so the !!
            // only runs on a non-empty list.
            putExtra("url", if (model.pictureModel?.urlList.isNullOrEmpty()) "" else model.pictureModel?.urlList!![0])
            putExtra("platformId", model.pictureModel?.platformId)
            putExtra("id", model.pictureModel?.unionId)
            putExtra("type", "isMove")
            putExtra("fromId", mFolderId)
        })
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    fun startFavoriteActivity(model: CircleButtonModel, type: String) {
        startActivity(Intent(this, ChooseFavoritesActivity::class.java).apply {
            putExtra("url", if (model.pictureModel?.urlList.isNullOrEmpty()) "" else model.pictureModel?.urlList!![0])
            putExtra("platformId", model.pictureModel?.platformId)
            putExtra("id", model.pictureModel?.unionId)
            putExtra("type", type)
        })
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * Forwards straight to the presenter with the same arguments.
     */
    fun unFollow(platformId: Int?, bloggerId: String?, brand: String?) {
        mPresenter.unFollow(platformId, bloggerId, brand)
    }

    fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        mPresenter.follow(platformId, bloggerId, brand)
    }

    fun downloadCurrentPicture(currentUrl: String) {
        // requestEachCombined emits one Permission for both storage permissions. It is granted
        // only if both are granted, carries a rationale flag if a denied one can still be asked,
        // and otherwise means the denial is permanent. The subscription is kept so onDestroy can
        // dispose it, and a later download replaces the reference.
        mDisposable = RxPermissions(this)
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    if (permission.granted) { // Always true pre-M
                        showToast("下载中", isLoading = true, isClick = true)
                        val downloadUrl = ArrayList<String>()
                        downloadUrl.add(currentUrl)
                        // The presenter takes a list, so the single URL is wrapped in a
                        // one-element list.
                        mPresenter.startDownload(downloadUrl)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.showToast("请先授权所需权限")
                    } else { // Denied permission with  ask never again // Need to go to the settings
                        ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }


    }

    /**
     * The callbacks are, in order, download current image, report, a MoreDialogCallback holding
     * this item, and download all images. The flag before them is true when detailUrls has
     * entries. The method always returns false.
     */
    fun showMoreDialog(data: BasePictureBean, currentUrl: String): Boolean {
        mTypeDialog = BottomFourTypeDialog(
                this
                , R.layout.dialog_picture_detail
                , mType, !data.detailUrls.isNullOrEmpty()
                , {
            //下载图片
            val param = ArrayList<String>()
            // Track log parameters are the blog ID and then the union ID, each empty when missing.
            param.add(data.blogId ?: "")
            param.add(data.unionId ?: "")
            TrackLogManager.writeUserTrackLog("imagelist_largemode", null, "更多", null, ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE, param)

            downloadCurrentPicture(currentUrl)
        }, {
            //举报
            mPresenter.reportPicture(data.unionId ?: "", data.platformId ?: 0)
        }, MoreDialogCallback(this, data), {
            val param = ArrayList<String>()
            param.add(data.blogId ?: "")
            param.add(data.unionId ?: "")
            TrackLogManager.writeUserTrackLog("imagelist_largemode", null, "更多", null, ApiConstants.PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE, param)
            downloadAllPicture(data)
        }
        )
        mTypeDialog?.show()
        return false
    }

    private fun downloadAllPicture(data: BasePictureBean) {
        // Elvis binds tighter than >, so a null imageCount counts as 0. For example, imageCount 3
        // sends all detail URLs (none if detailUrls is null), while imageCount 1 or null sends
        // only mainUrl, or an empty string if mainUrl is null.
        val urls = if (data.imageCount ?: 0 > 1) data.detailUrls ?: arrayListOf() else arrayListOf(data.mainUrl
                ?: "")
        mDisposable = RxPermissions(this)
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    if (permission.granted) { // Always true pre-M
                        showToast("下载中", isLoading = true, isClick = true)
                        mPresenter.startDownload(urls)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.showToast("请先授权所需权限")
                    } else { // Denied permission with  ask never again // Need to go to the settings
                        ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }
    }

    override fun reportSuccess() {
        ToastUtils.showToast(getString(R.string.report_success))
    }

    fun showBloggerTagListDialog(blogId: String?, insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?) {
        mPresenter.getBloggerTagFromBlog(blogId, insBlogToBloggerDTOList)
    }

    fun onBloggerTagClick(bloggerTag: InsBlogToBloggerList) {
        // include 0 opens a dialog whose action starts inclusion by nickname. 1 opens the blogger
        // detail page with a JSON bean holding the ID and nickname. 2 only shows a toast. Any
        // other value does nothing.
        when (bloggerTag.include) {
            0 -> {
                mBloggerTagDialog = BottomBloggerTagDialog(this, R.layout.dialog_blogger_tag, {

                    showToast(getString(R.string.blogger_including), isLoading = true, isClick = true)
                    mPresenter.includeBlogger(bloggerTag.nickName)

                })
                mBloggerTagDialog?.show()
            }
            1 -> {
                TrackLogManager.setSourceTag("标记")
                startActivity(Intent(this, BloggerDetailActivity::class.java).apply {
                    putExtra("data", GsonUtil.toJson(InsBloggerBean(
                            bloggerId = bloggerTag.bloggerId, nickName = bloggerTag.nickName
                    )))
                })
            }
            2 -> {
                ToastUtils.showToast("博主收录中...")
            }
        }
    }

    override fun onIncludeBloggerSuccess(nickName: String?) {
        // Hides the loading toast shown when inclusion started.
        ToastManager.exitAnimator(mLlToast)
        mIncludeSuccessDialog = IncludeSuccessBloggerDialog(
                this
                , R.layout.dialog_include_blogger_success
        )
        mIncludeSuccessDialog?.show()
        // Sets include to 2 on every tag with this nickname across all loaded items, which is the
        // value for which onBloggerTagClick only shows a toast; the open panel is patched and the
        // list redrawn afterwards.
        mPictureListAdapter.data.forEach { ins ->
            ins.insBlogToBloggerDTOList?.forEach {
                if (it.nickName == nickName) {
                    it.include = 2
                }
            }
        }
        if (mBloggerTagListManager.mIsShowing) {
            mBloggerTagListManager.onIncludeDataChange(nickName)
        }
        mPictureListAdapter.notifyDataSetChanged()
    }

    override fun onNotFondBlogger() {
        ToastManager.exitAnimator(mLlToast)
        mBloggerDialog = NotFoundBloggerDialog(this, R.layout.dialog_not_found_blogger, true)
        mBloggerDialog?.show()
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // Also hides the loading toast, so a failed request that showed one does not leave it on
        // screen.
        ToastManager.exitAnimator(mLlToast)
    }

    override fun showBloggerTagListDialog(list: ArrayList<InsBlogToBloggerList>?, needRefresh: Boolean) {
        // When needRefresh is set, returned tags are copied into every loaded item. An item's own
        // blogger and its tag entries take subscribe by matching bloggerId, and tag entries take
        // include by matching nickname. No redraw happens here.
        if (needRefresh) {
            mPictureListAdapter.data.forEach { ins ->
                list?.forEach {
                    if (ins.bloggerId == it.bloggerId) {
                        ins.subscribe = it.subscribe
                    }
                }
                ins.insBlogToBloggerDTOList?.forEach { item ->
                    list?.forEach {
                        if (item.bloggerId == it.bloggerId) {
                            item.subscribe = it.subscribe
                        }
                        if (item.nickName == it.nickName) {
                            item.include = it.include

                        }
                    }
                }
            }
        }
        // A null or empty list leaves the panel as it was.
        if (!list.isNullOrEmpty()) mBloggerTagListManager.show(mClTagList, list)
    }

    /**
     * 订阅博主成功事件
     */
    @Subscribe
    fun onBloggerFollowEvenePost(event: EventBloggerFollowModel) {
        // Follow state becomes 1 or 0 on both the item's own blogger and any matching tag entry,
        // so the list rows and the open panel agree.
        mPictureListAdapter.data.forEach {
            if (it.bloggerId == event.bloggerId) {
                it.subscribe = if (event.isFollow) 1 else 0
            }
            it.insBlogToBloggerDTOList?.forEach { list ->
                if (list.bloggerId == event.bloggerId) {
                    list.subscribe = if (event.isFollow) 1 else 0
                }
            }
        }
        if (mBloggerTagListManager.mIsShowing) {
            mBloggerTagListManager.onFollowDataChange(event)
        }
        mPictureListAdapter.notifyDataSetChanged()
    }

    /**
     * 订阅品牌成功事件
     */
    @Subscribe
    fun onBloggerFollowEvenePost(event: EventBrandFollowModel) {
        // A brand follow touches only the items' own subscribe flag, never their tag entries.
        mPictureListAdapter.data.forEach {
            if (it.brand == event.brand) {
                it.subscribe = if (event.isFollow) 1 else 0
            }
        }
        mPictureListAdapter.notifyDataSetChanged()
    }


    /**
     * Sticky, so a data post made before this activity registered with EventBus is still
     * delivered. The first event with any key claims mSourcePage, and events from other pages are
     * ignored afterwards.
     */
    @Subscribe(sticky = true)
    fun onDataPost(event: BigPictureListEventDataModel) {
        if (mSourcePage.isBlank()) {
            mSourcePage = event.sourcePage
        } else if (mSourcePage != event.sourcePage) {
            return
        }
        // Only a first-page event replaces the data and jumps to mIndex; a payload that is not an
        // ArrayList gives setNewData null.
        if (event.isFirst) {
            // A copy: the source page's adapter keeps its own list, which its next pages extend.
            mPictureListAdapter.setNewData((event.data as? ArrayList<BasePictureBean>)?.let { ArrayList(it) })
            //只有第一次需要跳转

            (mRvList.layoutManager as LinearLayoutManager).scrollToPosition(mIndex)
            // hasMore keeps load-more enabled; otherwise the adapter switches to its end state.
            if (event.hasMore) {
                mPictureListAdapter.loadMoreComplete()
            } else {
                mPictureListAdapter.loadMoreEnd()
            }
        }
    }

    /**
     * Takes the same event type without stickiness and handles only non-first pages for the
     * claimed key, so the two handlers never both act on one event.
     */
    @Subscribe
    fun onAddMoreDataPost(event: BigPictureListEventDataModel) {
        if (mSourcePage != event.sourcePage || event.isFirst) {
            return
        }
        // A null or empty page still updates the load-more state below.
        val list = event.data as? ArrayList<BasePictureBean>
        if (!list.isNullOrEmpty()) {
            mPictureListAdapter.addData(list)
        }
        if (event.hasMore) {
            mPictureListAdapter.loadMoreComplete()
        } else {
            mPictureListAdapter.loadMoreEnd()
        }
    }

    private var mBitmap: Bitmap? = null
    private var mBlurredView: View? = null
    /**
     * A random UUID plus the class name, unique per instance, so two open copies of this screen do
     * not react to each other's blur events.
     */
    private val mSourceBlurryPageID: String = UUID.randomUUID().toString() + this.javaClass.name
    @Subscribe
    fun onBlurryPost(event: BigPictureListBlurryEventDataModel) {
        if (event.type == mSourceBlurryPageID) {
            showBlurImage()
        }
    }

    /**
     * 加载毛玻璃效果
     */
    private fun showBlurImage() {
        // Any failure is logged and leaves the screen unblurred; for example, createBitmap throws
        // on a zero-size content view before the shade is shown.
        try {
            // Kept in mBitmap so an eventId 9 event can recycle it later.
            val bitmap = shot()
            mBitmap = bitmap
            with(mViewShadeFavorites) {
                visibility = View.VISIBLE
                AnimationUtil.setAlphaShowAnimation(this, 1000, 0f)
            }


            // The blurred view is read before the chain is applied, so onUpPageStatusChange can
            // fade it later; the blur uses radius 20, sampling 2 and a 300 ms animation onto the
            // content container.
            val composer = MyBlurry.with(this)
            mBlurredView = composer.blurredView
            composer.radius(20)
                    .sampling(2)
                    .animate(300)
                    .onto(mFlContentFavorites, bitmap)
        } catch (e: Exception) {
            Log.e("showBlurImage", e.toString())
        }

    }

    @Subscribe
    fun onUpPageStatusChange(baseEventBean: BlurryEvent) {
        // Handles only events with this screen's blur ID, and only after showBlurImage has stored
        // a blurred view.
        if (baseEventBean.sourcePage == mSourceBlurryPageID) {
            mBlurredView?.let {
                when (baseEventBean.eventId) {
                    // eventId 9 carries a Float that becomes the alpha of both the shade and the
                    // blurred view, so 0.5f leaves both half transparent; the captured bitmap is
                    // recycled on each such event.
                    9 -> {
                        val ratio = baseEventBean.eventObj as Float
                        mViewShadeFavorites.alpha = ratio
                        mBlurredView?.let {
                            it.alpha = ratio
                            mBitmap?.recycle()
                        }
                    }
                    // 16 fades both views out over 300 ms from their current alpha; 17 fades both
                    // back in over 200 ms.
                    16 -> {
                        mBlurredView?.let { blurredView ->
                            AnimationUtil.setAlphaHideAnimation(blurredView, 300, blurredView.alpha)
                        }
                        AnimationUtil.setAlphaHideAnimation(mViewShadeFavorites, 300, mViewShadeFavorites.alpha)
                    }
                    17 -> {

                        mBlurredView?.let { blurredView ->
                            AnimationUtil.setAlphaShowAnimation(blurredView, 200, blurredView.alpha)
                        }
                        with(mViewShadeFavorites) {
                            AnimationUtil.setAlphaShowAnimation(this, 200, this.alpha)
                        }


                    }
                    else -> {}
                }
            }
        }

    }


    //截取Bitmap
    private fun shot(): Bitmap {
        // Draws the content view at its current size into a new ARGB_8888 bitmap at 4 bytes per
        // pixel, which is about 8.3 MB for 1080 by 1920.
        val view = window.decorView.findViewById<View>(android.R.id.content)
        val bitmap = Bitmap.createBitmap(view.width,
                view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    override fun finish() {
        // Reports the first visible position under the source key before finishing; the position
        // is -1 if no item is laid out.
        val firstItemPosition = (mRvList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        EventBus.getDefault().post(BigPictureListResultModel(mSourcePage, firstItemPosition))
        super.finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the last permission subscription and dismisses every dialog this screen may
        // have opened, since a dialog still showing after its activity is destroyed leaks that
        // activity's window.
        mDisposable?.dispose()
        mTypeDialog?.dismiss()
        mCircleButtonDialog?.dismiss()
        mBloggerTagDialog?.dismiss()
        mBloggerDialog?.dismiss()
        mIncludeSuccessDialog?.dismiss()
        mFavoritesCommon?.dismiss()
        mDialogCommon?.dismiss()
        mDialogCommonTwo?.dismiss()
        mDialogCommonThree?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Marks the tracking page each time this screen comes to the front, including on return
        // from the pages it launches.
        TrackLogManager.onlyChangePage("imagelist_largemode")
    }

    override fun onBackPressed() {
        // Back first closes an open tag panel; only the next press leaves the screen.
        if (mBloggerTagListManager.mIsShowing) {
            mBloggerTagListManager.hide(mClTagList)
        } else {
            super.onBackPressed()
        }
    }
}
