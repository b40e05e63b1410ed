/*
 * Shows a vertical, paged list of large pictures for one brand or market, and gets every page of
 * data through EventBus from the page that opened it. The first sticky
 * BigPictureListEventDataModel fixes mSourcePage and fills the adapter. Load-more requests are
 * posted back with that same sourcePage and answered through onAddMoreDataPost, and finish reports
 * the first visible position to that page. When the adapter's attached event fires, a
 * CircleButtonDialog opens; the list forwards its touches to it, and the resulting type picks
 * download, add to favorites, move or delete. A blur event carrying this instance's random page id
 * screenshots the content and blurs it over the brand frame, and later BlurryEvents change the
 * overlay's alpha.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFourTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.ins.view.dialog.IncludeSuccessBloggerDialog
import com.elnedex.elnedex.mvp.ins.view.dialog.NotFoundBloggerDialog
import com.elnedex.elnedex.mvp.market.view.activity.MarketDetailActivity
import com.elnedex.elnedex.mvp.picture.impl.MarketBigPictureListContract
import com.elnedex.elnedex.mvp.picture.model.BigPictureListBlurryEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListLoadMoreDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListResultModel
import com.elnedex.elnedex.mvp.picture.model.BlurryEvent
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.presenter.MarketBigDetailListPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.MarketBigPictureDetailListAdapter
import com.elnedex.elnedex.mvp.picture.view.dialog.BottomBloggerTagDialog
import com.elnedex.elnedex.utils.AnimationUtil
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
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
import io.reactivex.disposables.Disposable
import java.util.UUID
import kotlinx.android.synthetic.main.activity_publish_big_picture_detail_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the contract's View callbacks for MarketBigDetailListPresenter, which initInject
 * injects and initPresenter attaches.
 */
class MarketBigDetailListActivity : BaseInjectActivity<MarketBigDetailListPresenter>(),
    MarketBigPictureListContract.View {

    /**
     * Each dialog is kept in a field so onDestroy can dismiss whichever ones are still open; a
     * null field means that dialog was never created.
     */
    private var mTypeDialog: BottomFourTypeDialog? = null
    /**
     * Replaced by a new dialog each time the adapter's event fires, and read by the list's touch
     * listener to decide whether touches go to the dialog.
     */
    var mCircleButtonDialog: CircleButtonDialog? = null
    private var mBloggerDialog: NotFoundBloggerDialog? = null
    private var mDialogCommon: BottomTwoTypeDialog? = null
    private var mDialogCommonThree: CommonBottomDialog? = null
    private var mDialogCommonTwo: BottomTwoTypeDialog? = null
    private var mBloggerTagDialog: BottomBloggerTagDialog? = null
    private var mIncludeSuccessDialog: IncludeSuccessBloggerDialog? = null

    private lateinit var mPictureListAdapter: MarketBigPictureDetailListAdapter// 适配器
    /**
     * Holds only the most recent permission request, because each download path overwrites it;
     * onDestroy disposes whatever it holds at that time.
     */
    private var mDisposable: Disposable? = null

    /**
     * Folder id passed to deletePictureInFavorites and, as fromId, to the move screen; it starts
     * as an empty string.
     */
    private var mFolderId = ""
    /**
     * Passed to BottomFourTypeDialog and checked in its delete callback: 1 deletes everywhere, 2
     * offers folder-or-everywhere, and any other value makes delete do nothing.
     */
    private var mType = 0

    /**
     * Blank until the first data event arrives. After that, only events with this exact id are
     * applied, and the id is echoed on load-more requests and on finish.
     */
    private var mSourcePage = ""
    /**
     * A random UUID plus the class name, so every instance has its own id; the adapter receives
     * it, and only blur events naming it are acted on here.
     */
    private val mSourceBlurryPageID = UUID.randomUUID().toString() + javaClass.name
    /**
     * Screenshot used as the blur input; mBlurredView stays null until showBlurImage runs, so
     * BlurryEvents are ignored before that.
     */
    private var mBitmap: Bitmap? = null
    private var mBlurredView: View? = null
    /**
     * Adapter position to scroll to when the first page arrives, read from the "index" extra with
     * 0 as the default.
     */
    private var mIndex = 0
    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initStatusBar() {

        //初始化状态栏
        StatusBarUtil.setTransparentForWindow(this)
        // The placeholder view gets exactly the status bar height, so with the transparent window
        // the toolbar starts just below the system bar.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initWidget() {
        super.initWidget()

        //获取宽度
        mIndex = intent?.getIntExtra("index", 0) ?: 0
        // Every extra falls back to an empty string except type, which defaults to "DATE"; width
        // and type are handed to the adapter.
        val width = intent?.getStringExtra("pictureWidth") ?: ""
        val brand = intent?.getStringExtra("brand") ?: ""
        val time = intent?.getStringExtra("date") ?: ""
        val type = intent?.getStringExtra("type") ?: "DATE"
        val season = intent?.getStringExtra("season") ?: ""

        mTvTitle.text = brand

        // A "DATE" type gives an orange bar with white text and a subtitle of the season, a space
        // and DateUtils.formatToYMD of the date. Any other type gives a white 44dp bar, dark
        // icons, light status bar mode and the season alone.
        if (type == "DATE") {
            mTvSubTitle.setTextColor(AppUtils.getColor(R.color.white))
            mTvTitle.setTextColor(AppUtils.getColor(R.color.white))
            mTvIconRight.setTextColor(AppUtils.getColor(R.color.white))
            mTvBack.setTextColor(AppUtils.getColor(R.color.white))
            mViewStatus.setBackgroundColor(AppUtils.getColor(R.color.orange_d3))
            toolbar.setBackgroundColor(AppUtils.getColor(R.color.orange_d3))
            mTvBatch.setTextColor(AppUtils.getColor(R.color.white))

            mTvSubTitle.text = "$season ${DateUtils.formatToYMD(time)}"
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

        // Opens the market detail page, passing the brand as the "market" extra.
        mViewClick.setOnClickListener {
            val intent = Intent(this@MarketBigDetailListActivity, MarketDetailActivity::class.java)
            intent.putExtra("market", brand)
            startActivity(intent)

        }
        mTvBack.setOnClickListener {
            finish()
        }

        //点击批量编辑
        mTvBatch.setOnClickListener {
            val intent = Intent(this, FavoritesBatchActivity::class.java)
            intent.putExtra("type", 7.toString())
            // Posted sticky before startActivity because EventBus keeps sticky events for later
            // subscribers, so FavoritesBatchActivity can still read the brand, date and season
            // after it registers; platformId 7 matches the "type" extra.
            EventBus.getDefault()
                .postSticky(
                    BatchFavoriteModel(
                        brand = brand,
                        sourceTime = time,
                        season = season,
                        platformId = 7
                    )
                )
            startActivity(intent)
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
        mPictureListAdapter =
                MarketBigPictureDetailListAdapter(
                    this,
                    R.layout.item_brand_big_picture_list,
                    width,
                    type
                )

        mRvList.layoutManager = LinearLayoutManager(this@MarketBigDetailListActivity)
        mPictureListAdapter.mSourceBlurryPageID = mSourceBlurryPageID
        mRvList.adapter = mPictureListAdapter
        // Asks the source page for its next page. The reply is expected as a non-first
        // BigPictureListEventDataModel with the same sourcePage, which onAddMoreDataPost appends
        // before it completes or ends the loading state.
        mPictureListAdapter.setOnLoadMoreListener(
            {
                EventBus.getDefault().post(BigPictureListLoadMoreDataModel(mSourcePage))
            },
            mRvList
        )

        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //大图列表滑动，banner埋点
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs only when scrolling stops. Each banner that is fully on screen gets its
                    // own sendBrowsingHistoryLog call with a one-element array, and the same
                    // banner is logged again at every later stop while it stays visible.
                    val layoutManager = mRvList?.layoutManager as LinearLayoutManager
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    val intLoc = intArrayOf(0, 0)
                    toolbar.getLocationOnScreen(intLoc)
                    for (i in firstVisibleItem..lastVisibleItem) {
                        val bannerLoc = intArrayOf(0, 0)

                        val holder = mRvList?.findViewHolderForAdapterPosition(i)
                        if (holder?.itemView?.findViewById<PreviewViewPager>(
                                R.id.mViewBanner
                            ) != null) {
                            val mViewBanner =
                                holder.itemView.findViewById<PreviewViewPager>(R.id.mViewBanner)
                            mViewBanner.getLocationOnScreen(bannerLoc)
                            // The banner must lie between the toolbar's top and the screen bottom.
                            // For example, toolbar top 60, banner top 300, height 800 and screen
                            // height 1920 give 1100 < 1920, so the tag is sent; a banner top of
                            // 1500 gives 2300 and is skipped.
                            if (bannerLoc[1] >= intLoc[1]) {
                                if (bannerLoc[1] + mViewBanner.bottom - mViewBanner.top < AppUtils.getScreenHeight()) {
                                    val locIds = arrayOf(mViewBanner.tag as String)
                                    //发送浏览记录埋点
                                    mPresenter.sendBrowsingHistoryLog(locIds)
                                }

                            }
                        }
                    }


                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })

        // While the circle dialog is showing, each list touch event is handed to the dialog and
        // false is returned; otherwise true is returned and the dialog gets nothing.
        mRvList?.setTouchBackListener {
            if (mCircleButtonDialog?.isShowing == true) {
                mCircleButtonDialog?.onTouchEvent(it!!)
                return@setTouchBackListener false
            } else {
                return@setTouchBackListener true
            }
        }

        //事件绑定
        mPictureListAdapter.attachEvent {

            // Each adapter event builds a fresh dialog and drops the previous reference. Its touch
            // result goes to mOnTouchEventEnd, and show and dismiss are reported to
            // onOnDialogStatusChanged.
            mCircleButtonDialog =
                    CircleButtonDialog(
                        this@MarketBigDetailListActivity,
                        it
                    ).apply {
                        setOnTouchEvent(mOnTouchEventEnd)
                        setOnShowListener {
                            onOnDialogStatusChanged(true)
                        }
                        setOnDismissListener {
                            onOnDialogStatusChanged(false)
                        }
                    }
            mCircleButtonDialog?.show()
        }


        // Called last so the guide overlays the fully set up screen.
        showGuide()

    }

    /**
     * 圆形按钮事件
     */
    private var mOnTouchEventEnd: (type: Int, CircleButtonModel) -> Unit =
        { type: Int, model: CircleButtonModel ->
            when (type) {
                // Type 1 downloads all of the picture's URLs once both storage permissions are
                // granted. requestEachCombined emits one result that is granted only if both are,
                // and its rationale flag tells whether the system will still ask again. Types 2
                // and 5 add the picture to favorites, 7 moves it, 6 deletes it, and any other type
                // does nothing.
                1 -> {
                    mDisposable = RxPermissions(this)
                        .requestEachCombined(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ).subscribe {
                            if (it.granted) {
                                showToast("下载中", true, true)
                                // A picture with no model or URL list yields an empty list, which
                                // is still passed to startDownload.
                                val urlList = model.pictureModel?.urlList ?: arrayListOf()
                                mPresenter.startDownload(urlList)
                            } else {
                                if (it.shouldShowRequestPermissionRationale) {
                                    ToastUtils.showToast("请先授权所需权限")
                                } else {
                                    ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                                }
                            }
                        }
                }
                //添加到收藏夹
                2, 5 -> startFavoriteActivity(
                    model
                )

                //移动到收藏夹
                7 -> startFavoriteActivityWithMove(
                    model
                )
                //从收藏夹进入的消除
                6 -> deletePicture(model)

            }
        }

    private fun showGuide() {
        // The stored flag is read through the SpUserInfoUtils delegate; once it reads true, the
        // method returns before touching any view.
        var searchGuide by SpUserInfoUtils("big_picture_guide", false)
        if (searchGuide) {
            return
        }
        // The flag is set before the guide is built, so later calls that read it back as true skip
        // the guide.
        searchGuide = true

        mIvGuide.visibility = View.VISIBLE

        // Posted to the view's queue so the guide is built after the current initialisation pass,
        // when the target view has been laid out.
        mIvGuide.post {
            val guideBuilder = GuideBuilder()
            // An alpha of 127 is about half of 255, so the mask half-dims the screen; onDismiss
            // hides mIvGuide again.
            guideBuilder.setTargetView(mIvGuide)
                .setAlpha(127)

                .setOnVisibilityChangedListener(object :
                    GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {


                    }

                    override fun onDismiss() {
                        mIvGuide.visibility = View.GONE

                    }

                })
            guideBuilder.addComponent(object : Component {
                override fun getFitPosition(): Int = 32

                override fun getAnchor(): Int = 4

                // An extra piece for the guide: a white SquareView turned 180 degrees, with
                // offsetY 9 in its mask layout params.
                override fun getGsView(layoutInflater: LayoutInflater): View {
                    val view = SquareView(this@MarketBigDetailListActivity, null, 0)
                    val layoutParams =
                        MaskView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.offsetY = 9
                    view.rotation = 180f
                    view.setFullColor(AppUtils.getColor(R.color.white))
                    view.layoutParams = layoutParams
                    return view
                }

                // The guide text comes from a string resource and sits on a white GradientDrawable
                // with 2dp rounded corners.
                override fun getView(inflater: LayoutInflater): View {
                    val tv = inflater.inflate(R.layout.layout_guide_text, null) as TextView
                    tv.text = AppUtils.getString(R.string.big_picture_guide_notice)
                    val shape = GradientDrawable()
                    shape.cornerRadius = AppUtils.dp2px(2f).toFloat()
                    shape.setColor(AppUtils.getColor(R.color.white))
                    tv.background = shape
                    tv.setTextColor(AppUtils.getColor(R.color.def_black))
                    return tv
                }

                override fun getYOffset(): Int = 9

                override fun getXOffset(): Int = 0

            })
            val guide = guideBuilder.createGuide()
            guide.setIsmIsNeedHideView(true)
            guide.show(this)
        }
    }

    /**
     * 删除图片
     */
    fun deletePicture(model: CircleButtonModel) {
        //弹出确认弹框
        mDialogCommon =
                BottomTwoTypeDialog(
                    this,
                    R.layout.dialog_favorites_delete_picture,
                    // 删除图片时弹窗
                    {
                        // The first choice removes the picture from mFolderId only, and the second
                        // removes it everywhere; a missing unionId is sent as an empty string.
                        mPresenter.deletePictureInFavorites(model.pictureModel?.unionId ?: "", mFolderId)
                    },
                    {
                        mPresenter.deleteAllPicture(model.pictureModel?.unionId ?: "")
                    })

        mDialogCommon?.show()
    }

    /**
     * 在收藏夹中移动
     */
    fun startFavoriteActivityWithMove(model: CircleButtonModel) {
        // Sends the same extras as startFavoriteActivity, plus type "isMove" and the current
        // folder as fromId.
        val intent = Intent(this, ChooseFavoritesActivity::class.java)
        val urlList = model.pictureModel?.urlList
        // The first URL is passed as "url", or an empty string when the list is null or empty.
        intent.putExtra("url", if (!urlList.isNullOrEmpty()) urlList[0] else "")
        intent.putExtra("platformId", model.pictureModel?.platformId)
        intent.putExtra("id", model.pictureModel?.unionId)
        intent.putExtra("type", "isMove")
        intent.putExtra("fromId", mFolderId)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * 进入到选择收藏夹页面
     */
    private fun startFavoriteActivity(model: CircleButtonModel) {
        // Opens the folder chooser with the picture's first URL, platformId and unionId; a null
        // model gives null platformId and id extras.
        val intent = Intent(this, ChooseFavoritesActivity::class.java)
        val urlList = model.pictureModel?.urlList
        intent.putExtra("url", if (!urlList.isNullOrEmpty()) urlList[0] else "")
        intent.putExtra("platformId", model.pictureModel?.platformId)
        intent.putExtra("id", model.pictureModel?.unionId)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * 下载大图
     */
    fun downloadCurrentPicture(currentUrl: String) {
        // Wraps the single URL in a list and otherwise follows the same permission handling as the
        // type 1 circle action.
        mDisposable = RxPermissions(this@MarketBigDetailListActivity)
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {
                @Suppress("UNUSED_VARIABLE")
                if (it.granted) {
                    showToast("下载中", true, true)
                    val list = arrayListOf<String>()
                    list.add(currentUrl)
                    mPresenter.startDownload(list)

                } else {
                    if (it.shouldShowRequestPermissionRationale) {
                        ToastUtils.showToast("请先授权所需权限")
                    } else {
                        ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }
            }
    }

    /**
     * 举报弹窗
     * @param data 当前图片数据
     * @param currentUrl 当前预览url
     */
    fun showMoreDialog(data: BasePictureBean, currentUrl: String): Boolean {
        // The four callbacks are, in order: download the current URL, report, delete, and download
        // all originals. The boolean tells the dialog whether detail URLs exist.
        mTypeDialog =
            BottomFourTypeDialog(
                this,
                R.layout.dialog_picture_detail,
                mType,
                !data.detailUrls.isNullOrEmpty(),
                {
                    // The tracking payload is always [blogId, unionId], with empty strings in
                    // place of nulls.
                    val extra = java.util.ArrayList<String>()
                    extra.add(data.blogId ?: "")
                    extra.add(data.unionId ?: "")

                    // 大图模式点击下载，点击下载的埋点
                    TrackLogManager.writeUserTrackLog(
                        "imagelist_largemode",
                        targetTag = "更多",
                        code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE,
                        list = extra
                    )
                    downloadCurrentPicture(currentUrl)

                },
                {
                    // Reports by unionId and platformId, which default to "" and 0.
                    mPresenter.reportPicture(data.unionId ?: "", data.platformId ?: 0)
                },
                {
                    // 删除图片时弹窗
                    if (mType == 1) {
                        // Each delete confirmation builds a new dialog into its field, so
                        // onDestroy only dismisses the latest one.
                        mDialogCommonThree =
                                CommonBottomDialog(
                                    this,
                                    R.layout.dialog_delete_picture,
                                    {
                                        mPresenter.deleteAllPicture(data.unionId ?: "")
                                        mDialogCommonThree?.dismiss()
                                    })
                        mDialogCommonThree?.show()
                    } else if (mType == 2) {
                        mDialogCommonTwo =
                                BottomTwoTypeDialog(
                                    this,
                                    R.layout.dialog_favorites_delete_picture,
                                    // 删除图片时弹窗
                                    {
                                        mPresenter.deletePictureInFavorites(data.unionId ?: "", mFolderId)
                                    },
                                    {
                                        mPresenter.deleteAllPicture(data.unionId ?: "")
                                    })

                        mDialogCommonTwo?.show()
                    }
                },
                {
                    val extra = java.util.ArrayList<String>()
                    extra.add(data.blogId ?: "")
                    extra.add(data.unionId ?: "")

                    // 大图模式中的点击下载原图，点击下载原图的埋点
                    TrackLogManager.writeUserTrackLog(
                        "imagelist_largemode",
                        targetTag = "更多",
                        code = ApiConstants.PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE,
                        list = extra
                    )
                    downloadAllPicture(data)

                })

        mTypeDialog?.show()

        // Always returns false, whatever the dialog does.
        return false
    }

    private fun downloadAllPicture(data: BasePictureBean) {
        // Multi-image posts download every detail URL. For example, imageCount 3 uses detailUrls,
        // or an empty list when that is null, while a null or 1 count downloads just mainUrl, or
        // "" when it is null.
        val mList = if ((data.imageCount ?: 0) > 1) {
            data.detailUrls ?: arrayListOf()
        } else {
            arrayListOf(data.mainUrl ?: "")
        }

        // The list is fixed before the permission prompt, so the download uses the data as it was
        // when the user chose it.
        mDisposable = RxPermissions(this@MarketBigDetailListActivity)
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).subscribe {
                @Suppress("UNUSED_VARIABLE")
                if (it.granted) {
                    showToast("下载中", true, true)

                    mPresenter.startDownload(mList)

                } else {
                    if (it.shouldShowRequestPermissionRationale) {
                        ToastUtils.showToast("请先授权所需权限")
                    } else {
                        ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }
            }
    }

    /**
     * Shows the report-success string as a toast.
     */
    override fun reportSuccess() {

        ToastUtils.showToast(getString(R.string.report_success))
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // After the base error handling, the mLlToast container is looked up and passed to
        // ToastManager.exitAnimator on every error.
        val view = findViewById<LinearLayout>(R.id.mLlToast)
        ToastManager.exitAnimator(view)
    }

    override fun showBloggerTagListDialog(list: ArrayList<InsBlogToBloggerList>?, needRefresh: Boolean) {

        // Despite the name, no dialog is shown here. With needRefresh true, every loaded item and
        // its nested blogger list take subscribe from the matching bloggerId in list. A null list
        // or needRefresh false leaves the data unchanged.
        if (needRefresh) {
            for (it in mPictureListAdapter.data) {
                list?.forEach { freshBean ->
                    if (it.bloggerId == freshBean.bloggerId) {
                        it.subscribe = freshBean.subscribe
                    }
                }

                it.insBlogToBloggerDTOList?.forEach { insBlogToBloggerDTO ->

                    list?.forEach { freshBean ->
                        if (insBlogToBloggerDTO.bloggerId == freshBean.bloggerId) {
                            insBlogToBloggerDTO.subscribe = freshBean.subscribe
                        }
                        // include is matched by nickName, not bloggerId, so an entry can get
                        // subscribe and include from two different fresh entries.
                        if (insBlogToBloggerDTO.nickName == freshBean.nickName) {
                            insBlogToBloggerDTO.include = freshBean.include
                        }
                    }
                }
            }

        }

    }

    fun showBloggerTagListDialog(
        blogId: String?, insBlogToBloggerDTOList: ArrayList<InsBlogToBloggerList>?
    ) {

        // Only forwards the blog id and its blogger list to the presenter; nothing is shown
        // directly.
        mPresenter.getBloggerTagFromBlog(blogId, insBlogToBloggerDTOList)

    }

    @Subscribe
    fun onBloggerFollowEvenePost(event: EventBloggerFollowModel) {
        // Mirrors a follow change everywhere the blogger appears, as 1 for follow and 0 for
        // unfollow, both on the item itself and in its nested blogger lists.
        for (it in mPictureListAdapter.data) {
            if (it.bloggerId == event.bloggerId) {
                it.subscribe = if (event.isFollow) 1 else 0
            }
            it.insBlogToBloggerDTOList?.forEach { insBlogToBloggerDTOList ->
                if (insBlogToBloggerDTOList.bloggerId == event.bloggerId) {
                    insBlogToBloggerDTOList.subscribe = if (event.isFollow) 1 else 0
                }
            }

        }

        // Rebinds every row, since any number of items may have changed.
        mPictureListAdapter.notifyDataSetChanged()
    }


    @Subscribe(sticky = true)
    fun onDataPost(event: BigPictureListEventDataModel) {
        // The first event to arrive claims this page for its sourcePage, and later events from any
        // other source are dropped.
        if (mSourcePage.isBlank()) {
            mSourcePage = event.sourcePage
        } else if (mSourcePage != event.sourcePage) {
            return
        }
        // Only a first page replaces the data and scrolls to mIndex; later pages are left to
        // onAddMoreDataPost.
        if (event.isFirst) {
            // A copy: the source page's adapter keeps its own list, which its next pages extend.
            mPictureListAdapter.setNewData((event.data as? ArrayList<BasePictureBean>)?.let { ArrayList(it) })
            (mRvList.layoutManager as LinearLayoutManager).scrollToPosition(mIndex)

            // hasMore decides whether the adapter's load-more footer stays active or shows that
            // the list has ended.
            if (event.hasMore) {
                mPictureListAdapter.loadMoreComplete()
            } else {
                mPictureListAdapter.loadMoreEnd()
            }
        }
    }

    @Subscribe
    fun onAddMoreDataPost(event: BigPictureListEventDataModel) {
        // This subscriber is not sticky, so it only sees events posted after registration. A first
        // page is left to onDataPost; while mSourcePage is still blank, only events with a blank
        // sourcePage pass.
        if (mSourcePage != event.sourcePage || event.isFirst) {
            return
        }
        // Data that is not an ArrayList is treated as null, so nothing is appended, but the
        // load-more state is still updated below.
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

    @Subscribe
    fun onBlurryPost(event: BigPictureListBlurryEventDataModel) {

        // Only an event naming this instance's random id triggers the blur, so other open list
        // pages ignore it.
        if (event.type == mSourceBlurryPageID) {
            showBlurImage()
        }
    }

    private fun showBlurImage() {
        try {
            // Any failure here, such as createBitmap throwing for a content view of zero width or
            // height, is caught and logged, and the screen stays unblurred.
            mBitmap = shot()


            mViewShadeBrand.visibility = View.VISIBLE
            //渐现
            AnimationUtil.setAlphaShowAnimation(
                mViewShadeBrand, 1000L, 0f
            )

            // The blurred view is kept before the blur is applied so BlurryEvents can change its
            // alpha later; radius 20, sampling 2 and a 300 ms animation are passed to MyBlurry.
            val composer = MyBlurry.with(this)
            mBlurredView = composer.blurredView
            composer.radius(20).sampling(2).animate(300)
                .onto(mFlContentBrand, mBitmap)
        } catch (e: Exception) {
            Log.e("showBlurImage", e.toString())
        }

    }

    @Subscribe
    fun onUpPageStatusChange(blurryEvent: BlurryEvent) {

        // Nothing happens until showBlurImage has produced a blurred view and the event names this
        // page; ids other than 9, 16 and 17 are ignored.
        if (mBlurredView != null && mSourceBlurryPageID == blurryEvent.sourcePage) {
            when (blurryEvent.eventId) {
                9 -> {
                    // eventObj must be a Float here; any other type throws ClassCastException,
                    // which this method does not catch.
                    val progress = blurryEvent.eventObj as Float
                    mViewShadeBrand.alpha = progress
                    mBlurredView?.let {
                        it.alpha = progress
                        mBitmap?.recycle()
                    }
                }
                // Fades both the blurred view and the shade out over 300 ms, starting from their
                // current alpha.
                16 -> {
                    mBlurredView?.let {
                        //渐隐
                        AnimationUtil.setAlphaHideAnimation(
                            it, 300L, it.alpha
                        )
                    }

                    AnimationUtil.setAlphaHideAnimation(mViewShadeBrand, 300L, mViewShadeBrand.alpha)
                }
                // Fades both back in over 200 ms, starting from their current alpha.
                17 -> {
                    mBlurredView?.let {
                        //渐显
                        AnimationUtil.setAlphaShowAnimation(
                            it, 200L, it.alpha
                        )
                    }

                    AnimationUtil.setAlphaShowAnimation(mViewShadeBrand, 200L, mViewShadeBrand.alpha)
                }
            }
        }
    }

    /**
     * Draws the whole content view into a new ARGB_8888 bitmap at 4 bytes per pixel; a 1080 × 2340
     * content area takes about 10 MB.
     */
    private fun shot(): Bitmap {
        var view = findViewById<View>(android.R.id.content)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

        view.draw(Canvas(bitmap))
        return bitmap
    }

    override fun finish() {
        //回退时候滚动，滚动到第几个处理

        val position = (mRvList?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Posted on every finish, including the back button. When the list is empty, the position
        // is RecyclerView.NO_POSITION (-1).
        EventBus.getDefault().post(BigPictureListResultModel(mSourcePage, position))

        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only the last stored permission subscription, then dismisses every dialog field
        // that is not null.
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

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_big_picture_detail_list
    }

    override fun onResume() {
        super.onResume()
        // Records this screen as the current tracking page on every resume, including returns from
        // the screens it opens.
        TrackLogManager.onlyChangePage("imagelist_largemode")
    }

    private fun onOnDialogStatusChanged(isShow: Boolean) {

    }
}
