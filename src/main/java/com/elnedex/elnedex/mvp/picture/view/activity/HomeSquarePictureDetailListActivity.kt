/*
 * Shows a list of large picture cards that another page feeds over EventBus, and offers download,
 * favorite, report, delete and blogger follow or include actions on them. The first sticky
 * BigPictureListEventDataModel fixes mSourcePage and fills the adapter. Later non-first events for
 * that same page append rows, and load-more requests and the final scroll position go back out as
 * events keyed by that page. User actions go through the presenter, and results arrive through the
 * contract's View callbacks, which patch subscribe and include flags in the adapter data and then
 * redraw. Blur events tagged with this instance's random ID drive a blurred snapshot overlay whose
 * alpha later BlurryEvent messages change.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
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
import com.elnedex.elnedex.mvp.picture.impl.HomeSquarePictureDetailListContract
import com.elnedex.elnedex.mvp.picture.model.BigPictureListBlurryEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListLoadMoreDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListResultModel
import com.elnedex.elnedex.mvp.picture.model.BlurryEvent
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.EventBrandFollowModel
import com.elnedex.elnedex.mvp.picture.presenter.HomeSquarePictureDetailListPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.BigHomeInsPictureListAdapter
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
import com.elnedex.elnedex.widget.SquareView
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable

import java.util.UUID

import kotlinx.android.synthetic.main.activity_home_square_picture_detail_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeSquarePictureDetailListActivity :
    BaseInjectActivity<HomeSquarePictureDetailListPresenter>(),
    HomeSquarePictureDetailListContract.View {
    /**
     * Adapter position scrolled to once the first page of data arrives; it comes from the "index"
     * extra and defaults to 0.
     */
    private var mIndex = 0
    /**
     * Chooses which delete flow the more-dialog offers: 1 gives a single confirm, 2 gives
     * remove-from-folder or delete-everywhere, and any other value gives no delete action.
     */
    private var mType = 0
    /**
     * Folder used only when type 2 removes a picture from one favorites folder.
     */
    private var mFolderId = ""
    private lateinit var mPictureListAdapter: BigHomeInsPictureListAdapter
    private var mIncludeSuccessDialog: IncludeSuccessBloggerDialog? = null
    private var mBloggerDialog: NotFoundBloggerDialog? = null
    private lateinit var mBloggerTagListManager: BottomBloggerTagListManager
    private var mDialogCommonTwo: BottomTwoTypeDialog? = null
    private var mDialogCommonThree: CommonBottomDialog? = null
    private var mBloggerTagDialog: BottomBloggerTagDialog? = null
    private var mTypeDialog: BottomFourTypeDialog? = null
    private var mDisposable: Disposable? = null
    /**
     * Empty until the first data event arrives, then fixed to that event's sourcePage. Events from
     * any other page are ignored after that.
     */
    private var mSourcePage: String = ""
    /**
     * A random UUID plus the class name, so each instance of this screen has a distinct key. The
     * adapter receives it, and blur events are acted on only when they carry this exact key.
     */
    private val mSourceBlurryPageID = UUID.randomUUID().toString() + javaClass.name
    /**
     * Only the most recently opened circle-button dialog is kept. Touch forwarding and onDestroy
     * act on this reference alone.
     */
    var mCircleButtonDialog: CircleButtonDialog? = null
    /**
     * Snapshot of the content view that is blurred onto the screen. It is released when an alpha
     * event with id 9 arrives.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Blurred overlay taken from the blur composer. Its being null also tells onUpPageStatusChange
     * that no blur has been shown yet.
     */
    private var mBlurredView: View? = null

    /**
     * Called with true when the circle-button dialog shows and false when it is dismissed. It
     * currently does nothing.
     */
    fun onOnDialogStatusChanged(isShow: Boolean) {
    }

    override fun initInject() {
        super.initInject()
        // Injection has to happen before initPresenter, because mPresenter is supplied by the
        // component here.
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        // Attaches this activity as the view so the presenter's results reach the contract
        // callbacks below.
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_home_square_picture_detail_list

    override fun initStatusBar() {
        super.initStatusBar()
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)

        val height = StatusBarUtil.getStatusBarHeight(this)
        // The spacer view takes the status bar's height because the window is made transparent and
        // content would otherwise sit under the status bar.
        mViewStatus.layoutParams.height = height
    }

    override fun initWidget() {
        super.initWidget()
        // The tag panel is set up before anything else so its manager exists before any click or
        // event can reach it.
        initTagListView()
        val title = intent?.getStringExtra("title") ?: ""
        mType = intent?.getIntExtra("type", 0) ?: 0
        mFolderId = intent?.getStringExtra("folderId") ?: ""
        mIndex = intent?.getIntExtra("index", 0) ?: 0
        // Passed through to the adapter as a string. An absent extra becomes "".
        val pictureWidth = intent?.getStringExtra("pictureWidth") ?: ""
        mTvTitle.text = title
        mTvTitle.visibility = View.VISIBLE
        val subTitle = intent?.getStringExtra("subTitle") ?: ""
        if (subTitle.isBlank()) {
            mTvSubTitle.visibility = View.GONE
        } else {
            mTvSubTitle.visibility = View.VISIBLE
            mTvSubTitle.text = subTitle
        }
        mPictureListAdapter = BigHomeInsPictureListAdapter(
            this,
            R.layout.item_ins_big_picture_list,
            pictureWidth
        )
        mRvList.layoutManager = LinearLayoutManager(this)
        mPictureListAdapter.mSourceBlurryPageID = mSourceBlurryPageID
        mRvList.adapter = mPictureListAdapter
        // Asks the source page for its next page over EventBus. Rows are appended only when
        // onAddMoreDataPost receives a non-first event for the same page.
        mPictureListAdapter.setOnLoadMoreListener({
            EventBus.getDefault().post(BigPictureListLoadMoreDataModel(mSourcePage))
        }, mRvList)
        mTvBack.setOnClickListener {
            finish()
        }
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // When scrolling stops, each visible card whose banner lies fully between the
            // toolbar's top and the screen bottom is logged as browsed, with one presenter call
            // per banner.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Positions can be -1 (RecyclerView.NO_POSITION) when no row is visible. The
                    // loop then runs from -1 to -1, finds no holder and logs nothing.
                    val index =
                        ((mRvList.layoutManager) as LinearLayoutManager).findFirstVisibleItemPosition()
                    val end = ((mRvList.layoutManager) as LinearLayoutManager).findLastVisibleItemPosition()

                    val location = IntArray(2)
                    toolbar.getLocationOnScreen(location)

                    for (it in index..end) {
                        val loca = IntArray(2)
                        val holder = mRvList.findViewHolderForAdapterPosition(it)
                        val bannerView =
                            holder?.itemView?.findViewById<PreviewViewPager>(R.id.mViewBanner)
                        if (holder != null && bannerView != null) {
                            holder.itemView.findViewById<PreviewViewPager>(R.id.mViewBanner)
                                .getLocationOnScreen(loca)
                            // Bottom minus top is the banner's height. For example, with the
                            // toolbar at y=80, the banner at y=300, a height of 900 and a screen
                            // of 1920, 300 >= 80 and 1200 < 1920, so the banner counts as seen.
                            if (loca[1] >= location[1] &&
                                loca[1] + holder.itemView.findViewById<PreviewViewPager>(R.id.mViewBanner).bottom - holder.itemView.findViewById<PreviewViewPager>(
                                    R.id.mViewBanner
                                ).top < AppUtils.getScreenHeight()
                            ) {
                                // The banner's tag is read as the String id that is sent to the
                                // browsing history log.
                                val ids = arrayListOf<String>()
                                ids.add(
                                    bannerView.tag as String
                                )
                                mPresenter.sendBrowsingHistoryLog(ids.toTypedArray())
                            }
                        }
                    }

                }
            }
        })
        // While the circle-button dialog is showing, touches on the list go to that dialog and the
        // listener returns false. Otherwise it returns true.
        mRvList.setTouchBackListener {
            if (mCircleButtonDialog?.isShowing == true) {
                mCircleButtonDialog?.onTouchEvent(it!!)
                return@setTouchBackListener false
            }
            return@setTouchBackListener true
        }
        // The adapter hands over the value the circle-button dialog is built from.
        // mOnTouchEventEnd receives the action picked in that dialog.
        mPictureListAdapter.attachEvent {
            mCircleButtonDialog = CircleButtonDialog(this, it)
            mCircleButtonDialog?.setOnTouchEvent(mOnTouchEventEnd)
            mCircleButtonDialog?.setOnShowListener { onOnDialogStatusChanged(true) }
            mCircleButtonDialog?.setOnDismissListener { onOnDialogStatusChanged(false) }
            mCircleButtonDialog?.show()
        }
        // Runs last, after the views it targets have been set up.
        showGuide()
    }

    private fun initTagListView() {
        mBloggerTagListManager = BottomBloggerTagListManager(this)
        mBloggerTagListManager.initView(mClTagList)
        // The first callback toggles following on platform 1: a tag with subscribe 1 is unfollowed
        // and any other value is followed. The second callback starts including the blogger by
        // nickname and shows a progress toast.
        mBloggerTagListManager.setEventListener({
            if (it.subscribe == 1) {
                unFollow(1, it.bloggerId, null)
            } else {
                follow(1, it.bloggerId, null)
            }
        }, {
            showToast(getString(R.string.blogger_including), true, true)
            mPresenter.includeBlogger(it.nickName)
        })
        // The panel starts hidden and is shown only by showBloggerTagListDialog when a non-empty
        // list arrives.
        mBloggerTagListManager.hide(mClTagList)
    }


    private fun startFavoriteActivity(
            it: CircleButtonModel
    ) {
        val intent = Intent(this, ChooseFavoritesActivity::class.java)
        // Only the first image URL is passed on. A null or empty list sends "" instead.
        intent.putExtra("url", it.pictureModel?.urlList?.let { list ->
            if (list.isNotEmpty()) list[0]
            else
                ""
        } ?: "")
        // platformId and id can be null when the picture model is null, and they are passed on as
        // null extras.
        intent.putExtra(
                "platformId",
                it.pictureModel?.platformId
        )
        intent.putExtra(
                "id",
                it.pictureModel?.unionId
        )
        intent.putExtra("type", "isCollect")
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * Receives the circle-button dialog's chosen action. Action 1 downloads every URL of the
     * picture, action 2 opens the favorites chooser, and other values are ignored.
     */
    private var mOnTouchEventEnd = fun(action: Int, it: CircleButtonModel) {
        when (action) {
            1 -> {
                val permissions = RxPermissions(this)
                // requestEachCombined emits one combined result. It is granted only if both
                // storage permissions are granted, and it reports a rationale if any denial can
                // still be asked again.
                mDisposable = permissions.requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                        .subscribe { permission ->
                            if (permission.granted) {
                                showToast("下载中", true, true)
                                mPresenter.startDownload(
                                        it.pictureModel?.urlList ?: arrayListOf()
                                )
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                ToastUtils.showToast("请先授权所需权限")
                            } else {
                                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                            }
                        }
            }
            2 -> {
                startFavoriteActivity(it)
            }
        }
    }

    fun unFollow(platformId: Int?, bloggerId: String?, brand: String?) {
        mPresenter.unFollow(platformId, bloggerId, brand)
    }

    fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        mPresenter.follow(platformId, bloggerId, brand)
    }

    /**
     * Shows the large-picture guide once. The flag is written through the delegate before the
     * guide is built, so a later visit reads true and returns early.
     */
    private fun showGuide() {
        var searchGuide by SpUserInfoUtils("big_picture_guide", false)
        if (searchGuide) return
        searchGuide = true
        mIvGuide.visibility = View.VISIBLE
        // Posted to the view so the guide is built after the now-visible target view has been laid
        // out and has a position to point at.
        mIvGuide.post {
            val builder = GuideBuilder()
            builder.setTargetView(mIvGuide)
                    .setAlpha(127)
                    .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                        override fun onShown() {
                        }

                        override fun onDismiss() {
                        }
                    })
            builder.addComponent(object : Component {
                override fun getAnchor(): Int {
                    return 4
                }

                override fun getFitPosition(): Int {
                    return 32
                }

                override fun getXOffset(): Int {
                    return 0
                }

                override fun getYOffset(): Int {
                    return 9
                }

                // The tip text sits in a white bubble with 2 dp rounded corners and default black
                // text.
                override fun getView(inflater: LayoutInflater): View {
                    val tv = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                    tv.setText(
                            AppUtils.getString(R.string.big_picture_guide_notice)
                    )

                    val drawable = GradientDrawable()
                    drawable.cornerRadius = AppUtils.dp2px(2F).toFloat()
                    drawable.setColor(AppUtils.getColor(R.color.white))
                    tv.background = drawable
                    tv.setTextColor(AppUtils.getColor(R.color.def_black))
                    return tv
                }

                // Returns a white SquareView turned 180 degrees, placed 9 units down, shown next
                // to the tip text.
                override fun getGsView(inflater: LayoutInflater): View {

                    val topView = SquareView(this@HomeSquarePictureDetailListActivity, null, 0)
                    val topParams = MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                    topParams.offsetY = 9
                    topView.rotation = 180f
                    topView.setFullColor(AppUtils.getColor(R.color.white))
                    topView.layoutParams = topParams
                    return topView
                }
            })
            builder.createGuide().apply {
                setIsmIsNeedHideView(true)
            }.show(this@HomeSquarePictureDetailListActivity)

        }
    }

    /**
     * Same permission flow as action 1 of the circle dialog, but downloads only the URL shown now.
     */
    fun downloadCurrentPicture(currentUrl: String) {
        mDisposable = RxPermissions(this)
                .requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe { permission ->
                    if (permission.granted) {
                        showToast("下载中", true, true)
                        mPresenter.startDownload(
                                arrayListOf(
                                        currentUrl
                                )
                        )
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.showToast("请先授权所需权限")
                    } else {
                        ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }
    }

    /**
     * Opens the four-action bottom sheet for one picture and returns false in every case.
     */
    fun showMoreDialog(data: BasePictureBean, currentUrl: String): Boolean {
        // Both halves are true exactly when detailUrls has at least one element. That enables the
        // download-all entry.
        val isMore =
                !data.detailUrls.isNullOrEmpty() || (data.detailUrls?.size
                        ?: 0) >= 1

        mTypeDialog = BottomFourTypeDialog(
                context = this,
                layoutRes = R.layout.dialog_picture_detail,
                type = mType,
                // 大图全部下载
                isShowAll = isMore,
                // 下载大图
                onOneClick = {
                    TrackLogManager.writeUserTrackLog(
                        "imagelist_largemode",
                        targetTag = "更多",
                        code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE,
                        list = mutableListOf<String>().apply {
                            // The track log list always holds two entries: the blog id, then the
                            // union id, each "" when null.
                            add(data.blogId ?: "")
                            add(data.unionId ?: "")
                        }
                    )
                    downloadCurrentPicture(currentUrl)
                },
                // 举报
                onTwoClick = {
                    mPresenter.reportPicture(
                            data.unionId ?: "",
                            data.platformId ?: 0
                    )
                },
                // 删除
                onThreeClick = {
                    when (mType) {
                        // Type 1 asks for a confirm and then deletes the picture everywhere. It
                        // dismisses its own dialog after sending the request.
                        1 -> {
                            mDialogCommonThree = CommonBottomDialog(
                                    context = this,
                                    layoutRes = R.layout.dialog_delete_picture,
                                    onConfirm = {
                                        mPresenter.deleteAllPicture(data.unionId ?: "")
                                        mDialogCommonThree?.dismiss()
                                    }
                            )
                            mDialogCommonThree?.show()
                        }

                        // Type 2 lets the user choose between removing the picture from folder
                        // mFolderId and deleting it everywhere.
                        2 -> {
                            mDialogCommonTwo = BottomTwoTypeDialog(
                                    context = this,
                                    layoutRes = R.layout.dialog_favorites_delete_picture,
                                    onOneClick = {
                                        mPresenter.deletePictureInFavorites(
                                                data.unionId ?: "", mFolderId
                                        )
                                    },
                                    onTwoClick = {
                                        mPresenter.deleteAllPicture(data.unionId ?: "")
                                    }
                            )
                            mDialogCommonTwo?.show()
                        }
                    }

                },
                // 全部下载
                onFourClick = {
                    TrackLogManager.writeUserTrackLog(
                        "imagelist_largemode",
                        targetTag = "更多",
                        code = ApiConstants.PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE,
                        list = mutableListOf<String>().apply {
                            add(data.blogId ?: "")
                            add(data.unionId ?: "")
                        }
                    )
                    downloadAllPicture(data)
                }
        ).apply { show() }
        // The caller always gets false, whichever action is later picked.
        return false
    }

    private fun downloadAllPicture(data: BasePictureBean) {
        // A multi-image post downloads its detail URLs, and a single image downloads mainUrl. For
        // example, imageCount 3 takes detailUrls, while a null imageCount counts as 0 and takes
        // mainUrl, which is "" if absent.
        val urls = if ((data.imageCount ?: 0) > 1) {
            data.detailUrls
        } else ArrayList<String>().apply {
            add(data.mainUrl ?: "")
        }
        // Each download call replaces mDisposable, so onDestroy disposes only the latest
        // permission subscription.
        mDisposable = RxPermissions(this)
                .requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe { permission ->
                    if (permission.granted) {
                        showToast("下载中", true, true)
                        // Null detailUrls turns into an empty download list.
                        mPresenter.startDownload(urls ?: arrayListOf())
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
        // include selects the flow: 1 opens the blogger's detail page, 0 offers to include the
        // blogger, 2 reports that including is in progress, and other values do nothing.
        when (bloggerTag.include) {
            1 -> {
                run {
                    // The source tag is set before the detail page starts, so that page sees it.
                    TrackLogManager.setSourceTag("标记")
                    startActivity(Intent(
                            this, BloggerDetailActivity::class.java
                    ).apply {
                        // The detail page receives a JSON-serialised InsBloggerBean carrying only
                        // the id and nickname.
                        putExtra(
                                "data", GsonUtil.toJson(
                                InsBloggerBean(
                                        bloggerId = bloggerTag.bloggerId,
                                        nickName = bloggerTag.nickName
                                )
                        )
                        )
                    })
                }
            }
            0 -> {
                // 博主未在库
                mBloggerTagDialog = BottomBloggerTagDialog(
                        context = this,
                        layoutRes = R.layout.dialog_blogger_tag,
                        mOnOneClick = {
                            showToast(getString(R.string.blogger_including), true, true)
                            mPresenter.includeBlogger(bloggerTag.nickName)
                        }
                )
                mBloggerTagDialog?.show()
            }
            2 -> {
                // 博主收录中
                ToastUtils.showToast("博主收录中...")
            }
        }
    }


    /**
     * Hides the progress toast, shows the success dialog and marks every tag with this nickname,
     * across all pictures, as include 2. That is the value onBloggerTagClick treats as in
     * progress.
     */
    override fun onIncludeBloggerSuccess(nickName: String?) {
        ToastManager.exitAnimator(mLlToast)
        mIncludeSuccessDialog = IncludeSuccessBloggerDialog(
                context = this,
                layoutRes = R.layout.dialog_include_blogger_success
        )
        mIncludeSuccessDialog?.show()
        mPictureListAdapter.data.forEach {
            it.insBlogToBloggerDTOList?.forEach { list ->
                if (list.nickName == nickName) {
                    list.include = 2
                }
            }
        }
        // The open tag panel keeps its own list, so it is updated separately.
        if (mBloggerTagListManager.mIsShowing) {
            mBloggerTagListManager.onIncludeDataChange(nickName)
        }
        mPictureListAdapter.notifyDataSetChanged()
    }

    override fun onNotFondBlogger() {
        // The progress toast is hidden in the not-found and error paths too, so it never stays up
        // after a reply.
        ToastManager.exitAnimator(mLlToast)
        mBloggerDialog = NotFoundBloggerDialog(
                context = this,
                mIsInclude = true,
                layoutRes = R.layout.dialog_not_found_blogger
        )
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
        // With needRefresh, each picture copies subscribe from list entries with the same
        // bloggerId. Each of its tags copies subscribe by bloggerId and include by nickname. For
        // example, a list entry {id A, subscribe 1} sets subscribe 1 on picture A and on every tag
        // with id A.
        if (needRefresh) {
            mPictureListAdapter.data.forEach { ids ->
                list?.forEach {
                    if (ids.bloggerId == it.bloggerId) {
                        ids.subscribe = it.subscribe
                    }
                }
                ids.insBlogToBloggerDTOList?.forEach { itemData ->
                    list?.forEach { it ->
                        if (itemData.bloggerId == it.bloggerId) {
                            itemData.subscribe = it.subscribe
                        }
                        if (itemData.nickName == it.nickName) {
                            itemData.include = it.include
                        }
                    }
                }
            }
        }
        // An empty or null list updates flags but never opens the panel.
        if (!list.isNullOrEmpty()) {
            mBloggerTagListManager.show(mClTagList, list)
        }
    }

    fun showBloggerTagListDialog(
            blogId: String?,
            insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?
    ) {
        // Only forwards the request to the presenter. Nothing is shown here.
        mPresenter.getBloggerTagFromBlog(
                blogId, insBlogToBloggerDTOList
        )
    }

    @Subscribe
    fun onBloggerFollowEvenePost(
            event: EventBloggerFollowModel
    ) {
        // Sets subscribe to 1 when followed and 0 when not, on pictures and on their tags that
        // match the blogger, then redraws all rows.
        mPictureListAdapter.data.forEach {
            if (it.bloggerId == event.bloggerId) {
                it.subscribe = if (event.isFollow) 1 else 0
            }
            it.insBlogToBloggerDTOList?.forEach { ids ->
                if (ids.bloggerId == event.bloggerId) {
                    ids.subscribe = if (event.isFollow) 1 else 0
                }
            }
        }
        if (mBloggerTagListManager.mIsShowing) {
            mBloggerTagListManager.onFollowDataChange(event)
        }
        mPictureListAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onBrandFollowEventPost(event: EventBrandFollowModel) {
        // Brands are matched only at the picture level, not inside blogger tags.
        mPictureListAdapter.data.forEach {
            if (it.brand == event.brand) {
                it.subscribe = if (event.isFollow) 1 else 0
            }
        }
        mPictureListAdapter.notifyDataSetChanged()
    }

    /**
     * Sticky, so the last posted page of data is delivered even if it was sent before this
     * activity subscribed. The first event seen fixes the source page.
     */
    @Subscribe(sticky = true)
    fun onDataPost(
            event: BigPictureListEventDataModel
    ) {
        if (mSourcePage.isBlank()) {
            mSourcePage = event.sourcePage
        } else if (mSourcePage != event.sourcePage) {
            return
        }
        if (event.isFirst) {
            // The `as?` cast yields null for any other list type, which empties the adapter.
            // A copy: the source page's adapter keeps its own list, which its next pages extend.
            mPictureListAdapter.setNewData(
                    (event.data as? ArrayList<BasePictureBean>)?.let { ArrayList(it) }
            )
            (mRvList.layoutManager as LinearLayoutManager).scrollToPosition(mIndex)
            // hasMore keeps load-more armed. Otherwise the adapter shows that the end has been
            // reached.
            if (event.hasMore) {
                mPictureListAdapter.loadMoreComplete()
            } else {
                mPictureListAdapter.loadMoreEnd()
            }
        }
    }

    /**
     * Shares the event type with onDataPost but handles only follow-up pages from the same source
     * page.
     */
    @Subscribe
    fun onAddMoreDataPost(
            event: BigPictureListEventDataModel
    ) {
        if (mSourcePage != event.sourcePage || event.isFirst) {
            return
        }
        val data = event.data as? ArrayList<BasePictureBean>
        // A null or empty page appends nothing but still updates the load-more state below.
        if (!data.isNullOrEmpty()) {
            mPictureListAdapter.addData(
                    data
            )
        }
        if (event.hasMore) {
            mPictureListAdapter.loadMoreComplete()
        } else {
            mPictureListAdapter.loadMoreEnd()
        }
    }


    @Subscribe
    fun onBlurryPost(
            event: BigPictureListBlurryEventDataModel
    ) {
        // Only blur requests carrying this instance's key are acted on, so other open instances
        // ignore them.
        if (event.type == mSourceBlurryPageID) {
            showBlurImage()
        }
    }

    /**
     * Snapshots the screen, fades in the shade over 1000 ms from alpha 0, and blurs the snapshot
     * onto mFlContentHome with radius 20, sampling 2 and a 300 ms animation.
     */
    private fun showBlurImage() {
        try {
            mBitmap = shot()
            mViewShadeHome.visibility = View.VISIBLE
            AnimationUtil.setAlphaShowAnimation(mViewShadeHome, 1000, 0f)
            val composer = MyBlurry.with(this)
            // The blurred view is kept before onto() so later BlurryEvent messages can change its
            // alpha.
            mBlurredView = composer.blurredView
            composer
                .radius(20)
                .sampling(2)
                .animate(300)
                .onto(mFlContentHome, mBitmap)
        } catch (e: Exception) {
            // Any failure, such as a zero-sized content view that Bitmap.createBitmap rejects, is
            // only logged, and the screen stays unblurred.
            Log.e("showBlurImage", e.toString())
        }
    }

    @Subscribe
    fun onUpPageStatusChange(
            baseEventBean: BlurryEvent
    ) {
        // Acts only on events for this instance and only after a blur has been shown.
        if (baseEventBean.sourcePage == mSourceBlurryPageID && mBlurredView != null) {
            when (baseEventBean.eventId) {
                // Id 16 fades the blur and shade out over 300 ms, and id 17 fades them back in
                // over 200 ms. Both start from the current alpha.
                16 -> {
                    mBlurredView?.let {
                        AnimationUtil.setAlphaHideAnimation(it, 300, it.alpha)
                    }
                    AnimationUtil.setAlphaHideAnimation(mViewShadeHome, 300, mViewShadeHome.alpha)
                }
                17 -> {
                    mBlurredView?.let {
                        AnimationUtil.setAlphaShowAnimation(it, 200, it.alpha)
                    }

                    AnimationUtil.setAlphaShowAnimation(mViewShadeHome, 200, mViewShadeHome.alpha)
                }
                9 -> {
                    // Id 9 carries a Float alpha that is applied to both the shade and the blur
                    // directly, without animation.
                    val alphaValue = baseEventBean.eventObj as Float
                    mViewShadeHome.alpha = alphaValue
                    mBlurredView?.let {
                        it.alpha = alphaValue
                        mBitmap?.recycle()
                    }

                }
            }
        }
    }

    /**
     * Draws the whole content view into a full-size ARGB_8888 bitmap, at 4 bytes per pixel. A 1080
     * by 2340 view takes 10,108,800 bytes.
     */
    private fun shot(): Bitmap {
        val view: View = this.findViewById(android.R.id.content)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    override fun finish() {
        // -1 when no row is visible.
        val firstVisiblePosition =
            (mRvList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Posted before the activity closes, with the source page as key, so that page can match
        // the result and use the last position seen here.
        EventBus.getDefault()
            .post(BigPictureListResultModel(mSourcePage, firstVisiblePosition))

        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the latest permission subscription and dismisses any dialog still referenced,
        // so none outlives the activity.
        mDisposable?.dispose()
        mTypeDialog?.dismiss()
        mCircleButtonDialog?.dismiss()
        mBloggerTagDialog?.dismiss()
        mBloggerDialog?.dismiss()
        mIncludeSuccessDialog?.dismiss()
        mDialogCommonThree?.dismiss()
        mDialogCommonTwo?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Marks the large-picture page as current for tracking each time the screen comes back.
        TrackLogManager.onlyChangePage(
            "imagelist_largemode"
        )
    }

    override fun onBackPressed() {
        // Back closes an open tag panel first, and only a second press leaves the screen.
        if (mBloggerTagListManager.mIsShowing) {
            mBloggerTagListManager.hide(mClTagList)
        } else {
            super.onBackPressed()
        }
    }
}
