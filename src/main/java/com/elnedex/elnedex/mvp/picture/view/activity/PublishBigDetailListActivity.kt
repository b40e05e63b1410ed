/*
 * Shows a vertical list of large pictures whose data comes from another screen over EventBus, and
 * lets the user download, favorite, move, delete or report a picture and follow or include tagged
 * bloggers. Intent extras fill the title, subtitle and start index. A sticky
 * BigPictureListEventDataModel supplies the first page, later non-first events with the same
 * sourcePage append pages, and load-more requests and the final scroll position are posted back
 * tagged with mSourcePage. User actions go to the injected presenter, and results arrive through
 * the contract View methods overridden here. A per-instance id routes blur events so only this
 * screen screenshots, blurs and fades itself.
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
import android.widget.TextView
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
import com.elnedex.elnedex.mvp.picture.impl.PublishBigPictureDetailListContract
import com.elnedex.elnedex.mvp.picture.model.BigPictureListBlurryEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListLoadMoreDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListResultModel
import com.elnedex.elnedex.mvp.picture.model.BlurryEvent
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.EventBrandFollowModel
import com.elnedex.elnedex.mvp.picture.presenter.PublishBigPictureDetailListPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.PublishBigPictureDetailListAdapter
import com.elnedex.elnedex.mvp.picture.view.dialog.BottomBloggerTagDialog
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
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import io.reactivex.disposables.Disposable
import java.util.UUID
import kotlinx.android.synthetic.main.activity_publish_big_picture_detail_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException

class PublishBigDetailListActivity : BaseInjectActivity<PublishBigPictureDetailListPresenter>(),
    PublishBigPictureDetailListContract.View {

    /**
     * Screenshot of the content view taken by shot() in showBlurImage and used as the blur source.
     */
    private var mBitmap: Bitmap? = null
    private var mBloggerDialog: NotFoundBloggerDialog? = null
    private var mBloggerTagDialog: BottomBloggerTagDialog? = null
    private var mBlurredView: View? = null
    /**
     * Replaced by a new dialog each time the adapter fires attachEvent; the list's touch-back
     * listener forwards touches to it while it is showing.
     */
    var mCircleButtonDialog: CircleButtonDialog? = null
    private var mDialogCommon: BottomTwoTypeDialog? = null
    private var mDialogCommonThree: CommonBottomDialog? = null
    private var mDialogCommonTwo: BottomTwoTypeDialog? = null
    /**
     * Holds only the latest permission subscription; each new request overwrites it, and onDestroy
     * disposes whichever one is stored then.
     */
    private var mDisposable: Disposable? = null
    private var mIncludeSuccessDialog: IncludeSuccessBloggerDialog? = null
    /**
     * Adapter position to scroll to once the first page arrives, read from the "index" extra;
     * defaults to 0.
     */
    private var mIndex = 0
    private lateinit var mPictureListAdapter: PublishBigPictureDetailListAdapter
    /**
     * Selects how the delete action in showMoreDialog behaves; only 1 and 2 open a confirmation
     * dialog.
     */
    private var mType = 0
    /**
     * Folder id sent with remove-from-folder and move requests.
     */
    private var mFolderId = ""
    /**
     * Empty until the first data event arrives, then fixed to that event's sourcePage; it filters
     * later data events and tags load-more and result events.
     */
    private var mSourcePage = ""
    /**
     * A random UUID plus the class name, so two open instances of this screen never share an id;
     * the adapter receives it and blur events are matched against it.
     */
    private val mSourceBlurryPageID = UUID.randomUUID().toString() + javaClass.name
    private var mTypeDialog: BottomFourTypeDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_big_picture_detail_list
    }

    /**
     * Calls the base injection first, then lets the activity component fill this activity's
     * injected fields.
     */
    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
    }

    /**
     * Registers this activity as the presenter's view so presenter results reach the contract
     * callbacks below.
     */
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * 初始化 StatusBar
     */
    override fun initStatusBar() {
        // Draws content under the status bar, so mViewStatus is sized to the status bar height to
        // keep the header below it.
        StatusBarUtil.setTransparentForWindow(this)
        val lp1 = mViewStatus.layoutParams
        lp1.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Reads the extras with empty-string defaults so a missing key never yields null;
        // "pictureWidth" is passed to the adapter unchanged.
        mIndex = intent?.getIntExtra("index", 0) ?: 0
        val spanNum = intent?.getStringExtra("pictureWidth") ?: ""
        val brand = intent?.getStringExtra("brand") ?: ""
        val city = intent?.getStringExtra("city") ?: ""
        val type = intent?.getStringExtra("type") ?: ""
        val season = intent?.getStringExtra("season") ?: ""
        val showId = intent?.getStringExtra("showId") ?: ""
        mTvTitle.text = brand
        // A "/" is added only when text is already present, so with an empty season, city "X" and
        // type "Y" the subtitle is "X/Y", and with only a season it has no separator.
        val spannableSubTitle = StringBuilder()
        spannableSubTitle.append(season)
        //地点显示
        if (city.isNotBlank()) {
            if (spannableSubTitle.isNotBlank()) spannableSubTitle.append("/")
            spannableSubTitle.append(city)
        }
        //类型显示
        if (type.isNotBlank()) {
            if (spannableSubTitle.isNotBlank()) spannableSubTitle.append("/")
            spannableSubTitle.append(type)
        }

        mTvSubTitle.text = spannableSubTitle.toString()
        mViewClick.setOnClickListener {
            val intent = Intent(this, BrandDetailActivity::class.java)
            intent.putExtra("brand", brand)
            startActivity(intent)
        }
        mTvBack.setOnClickListener {
            finish()
        }
        //批量收藏
        mTvBatch.setOnClickListener {
            val intent = Intent(this, FavoritesBatchActivity::class.java)
            intent.putExtra("type", "2")
            EventBus.getDefault().postSticky(BatchFavoriteModel(platformId = 2,season = season,city = city,brand = brand,showId = showId,showclassity = type))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // When scrolling stops, every visible row whose banner top is at or below the toolbar
            // top and whose bottom is above the screen bottom is logged as browsed. For example,
            // with the toolbar at y 0, a banner at y 300 and 600 px tall on a 1920 px screen, 300
            // + 600 = 900 < 1920, so its id is sent.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItem =
                        (mRvList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val firstVisibleItem1 =
                        (mRvList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    val location1 = IntArray(2)
                    mToolbar?.getLocationOnScreen(location1)  // 获取控件在屏幕的位置
                    for (i in firstVisibleItem..firstVisibleItem1) {
                        val location2 = IntArray(2)
                        val holder = mRvList.findViewHolderForAdapterPosition(i)
                        holder?.itemView?.findViewById<PreviewViewPager>(
                            R.id.mViewBanner
                        )?.run {
                            getLocationOnScreen(location2)  // 获取控件在屏幕的位置
                            //上部超过了title
                            if (location2[1] >= location1[1]) {
                                // bottom - top is the banner's own height, so this checks that the
                                // banner's bottom edge lies within the screen.
                                if (location2[1] + bottom - top < AppUtils.getScreenHeight()) {

                                    // The banner's tag is cast to String, so the adapter must
                                    // store the picture id there or the cast throws.
                                    mPresenter.sendBrowsingHistoryLog(listOf(holder.itemView.findViewById<PreviewViewPager>(
                                        R.id.mViewBanner
                                    ).tag as String).toTypedArray())
                                }
                            }
                        }
                        if (i == firstVisibleItem1) break
                    }
                }
            }
        })
        // The adapter is created before any data arrives; rows appear when onDataPost delivers the
        // first page.
        mPictureListAdapter =
            PublishBigPictureDetailListAdapter(this, R.layout.item_brand_big_picture_list, spanNum)
        mRvList.layoutManager = LinearLayoutManager(this)
        mPictureListAdapter.mSourceBlurryPageID = mSourceBlurryPageID
        mRvList.adapter = mPictureListAdapter
        // The next page is not loaded here; the request goes out over EventBus tagged with
        // mSourcePage, and matching pages return through onAddMoreDataPost.
        mPictureListAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            EventBus.getDefault().post(BigPictureListLoadMoreDataModel(sourcePage = mSourcePage))
        }, mRvList)
        // While the circle-button dialog is open, list touches are forwarded to it and false is
        // returned; otherwise true is returned.
        mRvList.setTouchBackListener {
            if (mCircleButtonDialog?.isShowing == true) {
                mCircleButtonDialog?.onTouchEvent(it!!)
                return@setTouchBackListener false
            }
            return@setTouchBackListener true
        }
        // Each adapter event builds a fresh CircleButtonDialog whose chosen action is routed
        // through mOnTouchEventEnd.
        mPictureListAdapter.attachEvent {
            mCircleButtonDialog = CircleButtonDialog(this, it)
            mCircleButtonDialog?.setOnTouchEvent(mOnTouchEventEnd)
            mCircleButtonDialog?.setOnShowListener {
                onOnDialogStatusChanged(true)
            }
            mCircleButtonDialog?.setOnDismissListener {
                onOnDialogStatusChanged(false)
            }
            mCircleButtonDialog?.show()
        }
        showGuide()
    }

    /**
     * The flag is stored through the SpUserInfoUtils delegate under "big_picture_guide" and set to
     * true before the guide is built, so the guide appears at most once, even if building it
     * fails.
     */
    private fun showGuide() {
        var searchGuide by SpUserInfoUtils("big_picture_guide", false)
        if (searchGuide) return
        searchGuide = true
        mIvGuide.visibility = View.VISIBLE
        // Posting defers building the guide until mIvGuide has been laid out, so the target view
        // has real bounds to highlight.
        mIvGuide.post {
            val builder = GuideBuilder()
            builder.setTargetView(mIvGuide)
                .setAlpha(127)
                .setOnVisibilityChangedListener(object :
                    GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {
                    }

                    override fun onDismiss() {
                    }
                })

            // 创建具体组件
            builder.addComponent(object : Component {
                override fun getXOffset(): Int {
                    return 0
                }

                override fun getYOffset(): Int {
                    return 9
                }

                override fun getAnchor(): Int {
                    return 4
                }

                override fun getFitPosition(): Int {
                    return 32
                }

                // Builds the notice bubble: the guide text on a white background with 2dp rounded
                // corners and dark text.
                override fun getView(inflater: LayoutInflater): View? {
                    val textView = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                    textView.text = AppUtils.getString(R.string.big_picture_guide_notice)
                    val backgound = GradientDrawable()
                    backgound.cornerRadius = AppUtils.dp2px(2F).toFloat()
                    backgound.setColor(AppUtils.getColor(R.color.white))
                    textView.background = backgound
                    textView.setTextColor(AppUtils.getColor(R.color.def_black))
                    return textView
                }

                // Builds the small square pointer under the bubble, rotated 180 degrees and filled
                // white; its offsetY matches getYOffset.
                override fun getGsView(inflater: LayoutInflater): View? {
                    val imageView = SquareView(this@PublishBigDetailListActivity, null, 0)
                    val layoutParams = MaskView.LayoutParams(-2, -2)
                    layoutParams.offsetY = 9
                    imageView.rotation = 180F
                    imageView.setFullColor(AppUtils.getColor(R.color.white))
                    imageView.layoutParams = layoutParams
                    return imageView
                }
            })
            val guide = builder.createGuide()
            guide.setIsmIsNeedHideView(true)
            guide.show(this@PublishBigDetailListActivity)
        }

    }

    internal fun onOnDialogStatusChanged(isShow: Boolean) {
    }

    /**
     * Offers two choices: the first removes the picture only from folder mFolderId, the second
     * deletes it everywhere by unionId. A missing unionId is sent as an empty string.
     */
    fun deletePicture(it: CircleButtonModel) {
        mDialogCommon = BottomTwoTypeDialog(this,
            R.layout.dialog_favorites_delete_picture,
            {
                mPresenter.deletePictureInFavorites(
                    it.pictureModel?.unionId ?: "",
                    mFolderId
                )
            }, {
                mPresenter.deleteAllPicture(it.pictureModel?.unionId ?: "")
            })
        mDialogCommon?.show()
    }

    /**
     * Opens the folder chooser in move mode, passing the current folder as fromId; the url is the
     * first entry of urlList, or empty when the list is null or empty.
     */
    fun startFavoriteActivityWithMove(it: CircleButtonModel) {
        val intent = Intent(this, ChooseFavoritesActivity::class.java)
        //url 为首页进入专场，url仅展示，实际收藏操作均uionid进行
        intent.putExtra("url", if (it.pictureModel?.urlList.isNullOrEmpty()) "" else it?.pictureModel?.urlList!![0])
        intent.putExtra("platformId", it.pictureModel?.platformId)
        intent.putExtra("id", it.pictureModel?.unionId)
        intent.putExtra("type", "isMove")
        intent.putExtra("fromId", mFolderId)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * Same as the move variant but in collect mode and without a source folder.
     */
    internal fun startFavoriteActivity(it: CircleButtonModel) {
        val intent = Intent(this, ChooseFavoritesActivity::class.java)
        //url 为首页进入专场，url仅展示，实际收藏操作均uionid进行
        intent.putExtra("url", if (it.pictureModel?.urlList.isNullOrEmpty()) "" else it?.pictureModel?.urlList!![0])
        intent.putExtra("platformId", it.pictureModel?.platformId)
        intent.putExtra("id", it.pictureModel?.unionId)
        intent.putExtra("type", "isCollect")    //收藏夹收藏大图
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    @Throws(JSONException::class)
    fun unFollow(platformId: Int?, bloggerId: String?, brand: String?) {
        mPresenter.unFollow(platformId, bloggerId, brand)
    }

    @Throws(JSONException::class)
    fun follow(platformId: Int?, bloggerId: String?, brand: String?) {
        mPresenter.follow(platformId, bloggerId, brand)
    }

    /**
     * Receives the action code chosen in the circle-button dialog together with the picture. Code
     * 1 downloads all of the picture's urls after a storage-permission check, 2 and 5 both open
     * the collect chooser, 6 opens the delete dialog, 7 opens the move chooser, and any other code
     * does nothing.
     */
    private val mOnTouchEventEnd: (Int, CircleButtonModel) -> Unit = { it: Int, pos: CircleButtonModel ->
        when (it) {
            1 -> {
                // requestEachCombined emits one result for both permissions: granted only when
                // both are granted, and the rationale branch when a permission was denied but may
                // still be asked for again.
                mDisposable =
                    RxPermissions(this).requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                        .subscribe { permission ->
                            when {
                                permission.granted -> {
                                    showToast("下载中", isClick = true, isLoading = true)
                                    // A null url list becomes an empty list, so the presenter
                                    // always receives a list.
                                    val urlList = pos.pictureModel?.urlList ?: arrayListOf()
                                    mPresenter.startDownload(urlList)
                                }
                                permission.shouldShowRequestPermissionRationale -> ToastUtils.showToast("请先授权所需权限")
                                else -> ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                            }
                        }
            }
            2 -> startFavoriteActivity(pos)
            5 -> startFavoriteActivity(pos)
            6 -> deletePicture(pos)
            7 -> startFavoriteActivityWithMove(pos)
        }
    }

    /**
     * 下载当前专场
     */
    fun downloadCurrentPicture(currentUrl: String) {
        // Downloads only the url currently shown, after the same combined storage-permission check
        // used elsewhere in this screen.
        mDisposable =
            RxPermissions(this).requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
                .subscribe { permission ->
                    when {
                        permission.granted -> {
                            showToast("下载中", isClick = true, isLoading = true)
                            val urlList = arrayListOf<String>()
                            urlList.add(currentUrl)
                            mPresenter.startDownload(urlList)
                        }
                        permission.shouldShowRequestPermissionRationale -> ToastUtils.showToast("请先授权所需权限")
                        else -> ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }
    }

    /**
     * 显示详情页操作图层
     */
    fun showMoreDialog(item: BasePictureBean, currentUrl: String): Boolean {
        // The delete option is shown only when the picture has detail urls.
        val showdDelete = !item.detailUrls.isNullOrEmpty()
        // The four lambdas are, in order, download current, report, delete and download all; both
        // download actions write a track log first with the blogId and unionId, empty when
        // missing.
        mTypeDialog = BottomFourTypeDialog(
            this, R.layout.dialog_picture_detail, mType,
            showdDelete,
            {
                val list = ArrayList<String>()
                list.add(item.blogId ?: "")
                list.add(item.unionId ?: "")
                TrackLogManager.writeUserTrackLog(
                    "imagelist_largemode", null, "更多",
                    null, ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE, list
                )
                downloadCurrentPicture(currentUrl)
            },
            {
                mPresenter.reportPicture(item.unionId ?: "", item.platformId ?: 0)
            },
            {
                // With mType 1 a single confirmation deletes the picture everywhere; with 2 the
                // user chooses between removing it from mFolderId and deleting it everywhere; any
                // other value shows nothing.
                when (mType) {
                    1 -> {
                        mDialogCommonThree =
                            CommonBottomDialog(this, R.layout.dialog_delete_picture, {
                                mPresenter.deleteAllPicture(item.unionId ?: "")
                                mDialogCommonThree?.dismiss()
                            })
                        mDialogCommonThree?.show()
                    }
                    2 -> {
                        mDialogCommonTwo =
                            BottomTwoTypeDialog(this, R.layout.dialog_favorites_delete_picture, {
                                mPresenter.deletePictureInFavorites(
                                    item.unionId ?: "",
                                    mFolderId
                                )
                            }, {
                                mPresenter.deleteAllPicture(item.unionId ?: "")
                            })
                        mDialogCommonTwo?.show()
                    }
                }
            },
            {
                val list = ArrayList<String>()
                list.add(item.blogId ?: "")
                list.add(item.unionId ?: "")
                TrackLogManager.writeUserTrackLog(
                    "imagelist_largemode", null, "更多",
                    null, ApiConstants.PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE, list
                )

                downloadAllPicture(item)
            }
        )
        mTypeDialog?.show()
        // Always returns false.
        return false
    }

    /**
     * 下载全部专场图片
     */
    private fun downloadAllPicture(item: BasePictureBean) {
        // More than one image downloads detailUrls; otherwise only mainUrl is used. For example,
        // imageCount 3 takes detailUrls (empty if null), while a null imageCount counts as 0 and
        // gives a one-element list holding mainUrl, or an empty string if that is missing.
        val listUrl = if ((item.imageCount ?: 0) > 1) {
            item.detailUrls ?: arrayListOf()
        } else {
            arrayListOf<String>().apply {
                add(item.mainUrl ?: "")
            }
        }
        // The url list is fixed before the permission prompt, so the download uses the data as it
        // was when the menu item was tapped.
        mDisposable =
            RxPermissions(this).requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
                .subscribe { permission ->
                    when {
                        permission.granted -> {
                            showToast("下载中", isClick = true, isLoading = true)
                            mPresenter.startDownload(listUrl)
                        }
                        permission.shouldShowRequestPermissionRationale -> ToastUtils.showToast("请先授权所需权限")
                        else -> ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }
    }

    override fun reportSuccess() {
        ToastUtils.showToast(getString(R.string.report_success))
    }

    /**
     * 点击标记的博主弹窗
     */
    fun onBloggerTagClick(bloggerTag: InsBlogToBloggerList) {
        // include 1 opens the blogger page with the id and nickname as JSON; 0 offers to include
        // the blogger; 2 only reports that inclusion is in progress; other values do nothing.
        when (bloggerTag.include) {
            1 -> {
                TrackLogManager.setSourceTag("标记")
                val intent = Intent(this, BloggerDetailActivity::class.java)
                val netData = GsonUtil.toJson(
                    InsBloggerBean(
                        bloggerId = bloggerTag.bloggerId,
                        nickName = bloggerTag.nickName
                    )
                )
                intent.putExtra("data", netData)
                startActivity(intent)
            }
            0 -> {
                // Confirming shows a loading toast that stays until onIncludeBloggerSuccess,
                // onNotFondBlogger or showError hides mLlToast.
                mBloggerTagDialog = BottomBloggerTagDialog(this, R.layout.dialog_blogger_tag) {
                    showToast(
                        getString(R.string.blogger_including),
                        isClick = true,
                        isLoading = true
                    )
                    mPresenter.includeBlogger(bloggerTag.nickName)
                }
                mBloggerTagDialog?.show()
            }
            2 -> ToastUtils.showToast("博主收录中...")
        }
    }

    /**
     * Hides the loading toast, shows the success dialog, then marks every tag with the same
     * nickname in all loaded rows as include 2, so tapping it again shows the in-progress toast
     * instead of offering inclusion a second time.
     */
    override fun onIncludeBloggerSuccess(name: String?) {
        ToastManager.exitAnimator(mLlToast)
        mIncludeSuccessDialog =
            IncludeSuccessBloggerDialog(this, R.layout.dialog_include_blogger_success)
        mIncludeSuccessDialog?.show()
        mPictureListAdapter.data.forEach {
            it.insBlogToBloggerDTOList?.forEach { bloggerTag ->
                if (bloggerTag.nickName == name) {
                    bloggerTag.include = 2
                }
            }
        }
        mPictureListAdapter.notifyDataSetChanged()
    }

    override fun onNotFondBlogger() {
        ToastManager.exitAnimator(mLlToast)
        mBloggerDialog = NotFoundBloggerDialog(this, R.layout.dialog_not_found_blogger, true)
        mBloggerDialog?.show()
    }

    /**
     * Also hides the loading toast so a failed request does not leave it on screen.
     */
    override fun showError(msg: String?) {
        super.showError(msg)
        ToastManager.exitAnimator(mLlToast)
    }

    /**
     * 标记的博主
     */
    override fun showBloggerTagListDialog(
        insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?,
        needRefresh: Boolean
    ) {
        // Updates the loaded rows instead of opening a dialog, and only when needRefresh is true.
        // subscribe is copied to rows and nested tags by bloggerId, and include is copied to
        // nested tags by nickName; a null list leaves every row unchanged.
        if (needRefresh) {
            mPictureListAdapter.data.forEach {
                if (insBlogToBloggerDTOList != null) {
                    for (bloggerTag in insBlogToBloggerDTOList) {
                        if (it.bloggerId == bloggerTag.bloggerId) {
                            it.subscribe = bloggerTag.subscribe
                        }
                    }
                }
                it.insBlogToBloggerDTOList?.forEach { model ->
                    insBlogToBloggerDTOList?.forEach { bloggerTag ->
                        if (model.bloggerId == bloggerTag.bloggerId) {
                            model.subscribe = bloggerTag.subscribe
                        }
                        if (model.nickName == bloggerTag.nickName) {
                            model.include = bloggerTag.include
                        }
                    }
                }
            }
            mPictureListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 列表
     */
    fun showBloggerTagListDialog(
        blogId: String?,
        insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?
    ) {
        // Passes the blog id and its tag list to the presenter.
        mPresenter.getBloggerTagFromBlog(blogId, insBlogToBloggerDTOList)
    }

    /**
     * 同一博主 所有图片刷新, 关注/取关
     */
    @Subscribe
    fun onBloggerFollowEvenePost(event: EventBloggerFollowModel) {
        // Updates both the row's own subscribe flag and every nested tag with the same bloggerId,
        // so all pictures of that blogger show the new state after one full refresh.
        mPictureListAdapter.data.forEach {
            if (it.bloggerId == event.bloggerId) {
                //跟新该数据
                it.subscribe = if (event.isFollow) 1 else 0
            }
            it.insBlogToBloggerDTOList?.forEach { bloggerTag ->
                if (bloggerTag.bloggerId == event.bloggerId) {
                    bloggerTag.subscribe = if (event.isFollow) 1 else 0
                }
            }
        }
        mPictureListAdapter.notifyDataSetChanged()
    }

    /**
     * 同一品牌 所有图片刷新, 关注/取关
     */
    @Subscribe
    fun onBloggerFollowEvenePost(event: EventBrandFollowModel) {
        // Overloads the blogger handler; EventBus picks the handler by event type. Rows with the
        // same brand get subscribe set to 1 or 0, and nested tags are left alone.
        mPictureListAdapter.data.forEach {
            if (it.brand == event.brand) {
                it.subscribe = if (event.isFollow) 1 else 0
            }
        }
        mPictureListAdapter.notifyDataSetChanged()
    }

    /**
     * 请求第一页
     */
    @Subscribe(sticky = true)
    fun onDataPost(event: BigPictureListEventDataModel) {
        // The first event adopts its sourcePage; after that, an event from another page returns
        // early. For example, once mSourcePage is "A", an event with sourcePage "B" is ignored.
        if (mSourcePage.isBlank()) {
            mSourcePage = event.sourcePage
        } else {
            if (mSourcePage != event.sourcePage) {
                return
            }
        }
        // Non-first events are skipped here; onAddMoreDataPost receives the same event type and
        // handles them.
        if (event.isFirst) {
            // Replaces the adapter data with the first page, then jumps to the picture that was
            // tapped on the previous screen.
            // A copy: the source page's adapter keeps its own list, which its next pages extend.
            mPictureListAdapter.setNewData((event.data as? java.util.ArrayList<BasePictureBean>)?.let { ArrayList(it) })
            (mRvList.layoutManager as LinearLayoutManager).scrollToPosition(mIndex)
            // hasMore decides whether the adapter keeps offering load-more or shows its end state.
            if (event.hasMore) {
                mPictureListAdapter.loadMoreComplete()
            } else {
                mPictureListAdapter.loadMoreEnd()
            }
        }
    }

    /**
     * 请求其他页
     */
    @Subscribe
    fun onAddMoreDataPost(event: BigPictureListEventDataModel) {
        // Ignores first pages and events from other source pages; while mSourcePage is still
        // empty, every event with a non-empty sourcePage is ignored.
        if (mSourcePage != event.sourcePage || event.isFirst) {
            return
        }
        // A payload that is not an ArrayList becomes null and is skipped, but the load-more state
        // is still updated so the loading footer does not stay on screen.
        val moreData = event.data as? java.util.ArrayList<BasePictureBean>
        if (!moreData.isNullOrEmpty()) {
            mPictureListAdapter.addData(moreData)
        }
        if (event.hasMore) {
            mPictureListAdapter.loadMoreComplete()
        } else {
            mPictureListAdapter.loadMoreEnd()
        }
    }

    /**
     * 接收事件 设置模糊
     */
    @Subscribe
    fun onBlurryPost(event: BigPictureListBlurryEventDataModel) {
        // Only blur requests carrying this instance's id trigger a blur, so a second instance of
        // this screen does not react.
        if (event.type == mSourceBlurryPageID) {
            showBlurImage()
        }
    }


    /**
     * 设置模糊背景
     */
    private fun showBlurImage() {
        // Takes a screenshot of the content, fades the shade in from 0 over 1000 ms, then blurs
        // the screenshot onto mFlContentBrand with radius 20, sampling 2 and a 300 ms animation.
        // Any exception is only logged: if shot() throws, nothing changes; if blurring throws, the
        // shade stays visible.
        try {
            mBitmap = shot()
            mViewShadeBrand.visibility = View.VISIBLE
            AnimationUtil.setAlphaShowAnimation(mViewShadeBrand, 1000, 0.0F)
            val composer = MyBlurry.with(this)
            // The blurred view is kept so onUpPageStatusChange can fade it later; until it is set,
            // those events are ignored.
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
    fun onUpPageStatusChange(baseEventBean: BlurryEvent) {
        // Acts only on this instance's events and only after showBlurImage has produced a blurred
        // view.
        if (baseEventBean.sourcePage == mSourceBlurryPageID) {
            if (null != mBlurredView) {
                when (baseEventBean.eventId) {
                    // 滑动中：跟随手势改变透明度
                    9 -> {
                        // eventObj must be a Float here or the cast throws; the blurred view then
                        // takes the same alpha as the shade.
                        mViewShadeBrand.alpha = baseEventBean.eventObj as Float
                        if (null != mBlurredView) {
                            (mBlurredView as View).alpha = mViewShadeBrand.alpha
                            mBitmap?.recycle()
                        }
                    }
                    // Fades the blurred view and the shade out over 300 ms, each starting from its
                    // current alpha.
                    16 -> {
                        if (null != mBlurredView) {
                            AnimationUtil.setAlphaHideAnimation(
                                (mBlurredView as View),
                                300,
                                (mBlurredView as View).alpha
                            )
                        }
                        AnimationUtil.setAlphaHideAnimation(
                            mViewShadeBrand,
                            300,
                            mViewShadeBrand.alpha
                        )
                    }
                    // Fades both back in over 200 ms from their current alpha.
                    17 -> {
                        if (null != mBlurredView) {
                            AnimationUtil.setAlphaShowAnimation(
                                (mBlurredView as View),
                                200,
                                mBlurredView!!.alpha
                            )
                        }
                        AnimationUtil.setAlphaShowAnimation(mViewShadeBrand, 200, mViewShadeBrand.alpha)
                    }
                }
            }
        }
    }


    /**
     * 截图
     */
    private fun shot(): Bitmap {
        // Draws the content view into a new ARGB_8888 bitmap of the same size; createBitmap throws
        // if the view has no width or height yet, and showBlurImage catches that.
        val view = window.decorView.findViewById<View>(android.R.id.content)
        if (null == view) Log.d("decorView", "null")
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    override fun finish() {
        // Before closing, posts the first visible position tagged with mSourcePage so the source
        // page can match it to its own list.
        val firstVisibleItem = (mRvList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        EventBus.getDefault().post(BigPictureListResultModel(sourcePage = mSourcePage, index = firstVisibleItem))
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the stored permission subscription and dismisses every dialog this screen may
        // have opened, so none stays attached to the destroyed window.
        mDisposable?.dispose()
        mTypeDialog?.dismiss()
        mCircleButtonDialog?.dismiss()
        mBloggerTagDialog?.dismiss()
        mBloggerDialog?.dismiss()
        mIncludeSuccessDialog?.dismiss()
        mDialogCommon?.dismiss()
        mDialogCommonTwo?.dismiss()
        mDialogCommonThree?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen sets the tracked page name again.
        TrackLogManager.onlyChangePage("imagelist_largemode")
    }
}
