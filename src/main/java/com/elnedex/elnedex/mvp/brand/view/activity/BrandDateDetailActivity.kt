/*
 * Shows a brand's pictures for a single date or for a season in a two-column staggered grid. It
 * reads brand, date, type and season from the launching intent, hands them to the presenter, and
 * asks the presenter for the first page in loadData. The type extra decides the title colors, the
 * subtitle format and the tracking page names. Download status for this page's task comes from
 * EventBus events and from checkHasDownloadTask, and both paths feed the mOnDownloadEventPost
 * lambda, which drives the download bar.
 */
package com.elnedex.elnedex.mvp.brand.view.activity

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureActivity
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.download.DownloadPictureManager
import com.elnedex.elnedex.download.PictureDownloadPageStatusModel
import com.elnedex.elnedex.mvp.brand.impl.BrandDateDetailContract
import com.elnedex.elnedex.mvp.brand.presenter.BrandDateDetailPresenter
import com.elnedex.elnedex.mvp.brand.view.adapter.BrandDateDetailPictureAdapter
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.BrandBigDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.StaggeredGridManager
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activity_brand_date_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  des:品牌单天新款页
 */
class BrandDateDetailActivity : BasePictureActivity<BrandDateDetailPresenter>(),
        BrandDateDetailContract.View {

    /**
     * The adapter gets its empty view here but with display switched off, so an empty list does
     * not show it yet.
     */
    override fun createAdapter(): BasePictureAdapter {
        val adapter = BrandDateDetailPictureAdapter(this)
        setEmptyView(adapter)
        return adapter
    }

    private fun setEmptyView(brandDateDetailPictureAdapter: BrandDateDetailPictureAdapter) {
        brandDateDetailPictureAdapter
                .setEmptyView(layoutInflater.inflate(R.layout.empty_brand_date_detail, null))
        brandDateDetailPictureAdapter.isUseEmpty(false)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns laid out vertically, matching the staggered picture grid.
        return StaggeredGridManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(16, AppUtils.dp2px(2f), 0)
    }

    /**
     * 当前埋点页面名
     */
    override var currentPage = ""

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // The window is made transparent, so the spacer view takes the status bar's height to keep
        // the content from sitting under the bar.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Missing extras fall back to empty strings. A missing type falls back to "DATE", so the
        // page then behaves as the single-date view.
        val brand = intent?.getStringExtra("brand") ?: ""
        val date = intent?.getStringExtra("date") ?: ""
        // 新款日期详情"DATE"
        val type = intent?.getStringExtra("type") ?: "DATE"
        val season = intent?.getStringExtra("season") ?: ""
        // The parameters are set first because later calls read them back from the presenter.
        // checkHasDownloadTask at the end of this method reads getDownloadId, and the click
        // handlers and onResume read mType.
        mPresenter.initParams(brand, date, type, season)
        mTvTitle.text = brand
        initTitle(type)
        // For "DATE" the subtitle is the season, a space, then the date formatted by
        // DateUtils.formatToYMD. Any other type shows only the season.
        if (type == "DATE"){
            mTvSubTitle.text = "${season} ${DateUtils.formatToYMD(date)}"
        } else {
            mTvSubTitle.text = season
        }

        mViewClick.setOnClickListener {
            // Opens the brand detail page for the same brand with isCheckBest set.
            val intent = Intent(this, BrandDetailActivity::class.java)
            intent.putExtra("brand", brand)
            intent.putExtra("isCheckBest", true)
            startActivity(intent)
        }
        initRecycler(mRvList)
        mTvBack.setOnClickListener {
            finish()
        }
        mTvBatch.setOnClickListener {
            // The batch click is logged under the day or season page name, chosen by the
            // presenter's type.
            if (mPresenter.mType == "DATE"){
                TrackLogManager.writeUserTrackLog("brandselection_day_detail", code = ApiConstants.BATCH_CLICK_EVENT_CODE)
            } else {
                TrackLogManager.writeUserTrackLog("brandselection_season_detail", code = ApiConstants.BATCH_CLICK_EVENT_CODE)
            }
            TrackLogManager.onlyChangePage("brand_batch")
            val intent = Intent(this, FavoritesBatchActivity::class.java)
            // The type extra "9" is the same value as the platformId in the model posted below.
            intent.putExtra("type", 9.toString())

            // The model is posted sticky before startActivity, so FavoritesBatchActivity can still
            // receive it after it registers, even though it starts later.
            EventBus.getDefault().postSticky(
                    BatchFavoriteModel(
                            brand = brand,
                            sourceTime = date,
                            season = season,
                            platformId = 9))
            startActivity(intent)
            // 第二个界面过渡效果
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
        mTvIconClose.setOnClickListener {
            // Closing hides the bar and also removes the download task for source type 2 and this
            // page's download id.
            mClDownload.visibility = View.GONE
            DownloadPictureManager.removeDownloadTask(2, mPresenter.getDownloadId())
        }
        // Asks the manager about any task already running for this page, so the bar reflects a
        // download started on an earlier visit.
        checkHasDownloadTask()
    }

    private fun initTitle(type: String) {
        // Non-date types get a white title bar with dark text and a white status bar, and the
        // spacer is hidden. The date type keeps the layout's own colors.
        if (type != "DATE") {
            mTvSubTitle.setTextColor(resources.getColor(R.color.gray_aa))
            mTvTitle.setTextColor(resources.getColor(R.color.def_black))
            mCltTitle.setBackgroundColor(resources.getColor(R.color.white))
            mTvBatch.setTextColor(resources.getColor(R.color.def_black))
            mTvBack.setTextColor(resources.getColor(R.color.def_black))
            mTvRightGoTo.setTextColor(resources.getColor(R.color.def_black))
            mViewStatus.visibility = View.GONE
            StatusBarUtil.setColor(this, Color.WHITE, 0)
        }
    }

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstPictureList(true)
    }


    override fun onResume() {
        super.onResume()
        if (mPresenter.mType == "DATE"){
            // currentPage is reset on every resume. startActivityWithTransition logs picture
            // clicks under this value.
            currentPage = "brandselection_day_detail"
            TrackLogManager.writeTrackLog("brandselection_day_detail")
        } else {
            currentPage = "brandselection_season_detail"
            TrackLogManager.writeTrackLog("brandselection_season_detail")
        }
    }


    /**
     * Status 1 shows the bar with progress, 2 shows the network error text with the progress bar
     * hidden, 3 hides the bar, and other values are ignored. In the progress display the count is
     * one-based. For example, finishDownloadCount 4 with totalCount 10 sets progress to 5 and
     * shows "(5/10)".
     */
    val mOnDownloadEventPost: (PictureDownloadPageStatusModel) -> Unit = { downloadStatus: PictureDownloadPageStatusModel ->
        when (downloadStatus.downloadStatus) {
            1 -> {
                if (mClDownload.visibility == View.GONE) {
                    mClDownload.visibility = View.VISIBLE
                }
                if (mPbIndex.visibility != View.VISIBLE) {
                    mPbIndex.visibility = View.VISIBLE
                }
                mPbIndex.max = downloadStatus.totalCount
                mPbIndex.progress = downloadStatus.finishDownloadCount + 1
                mTvDownloadStatus.text = getString(R.string.downloading) + " (${downloadStatus.finishDownloadCount + 1}/${downloadStatus.totalCount})"
            }
            2 -> {
                if (mClDownload.visibility == View.GONE) {
                    mClDownload.visibility = View.VISIBLE
                }
                if (mPbIndex.visibility != View.GONE) {
                    mPbIndex.visibility = View.GONE
                }
                mTvDownloadStatus.text = getString(R.string.download_net_error)
            }
            3 -> {
                if (mClDownload.visibility == View.VISIBLE) {
                    mClDownload.visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }


    /**
     * MAIN_ORDERED delivers each event on the main thread in order, which the view updates in the
     * handlers need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventBus(event: BaseEventBean) {
        when (event.eventId) {
            52 -> {
                // For event 52, a payload that is not a PictureDownloadPageStatusModel is skipped
                // by the safe cast.
                val obj = event.eventObj
                val downloadStatus = obj as? PictureDownloadPageStatusModel
                downloadStatus?.run {
                    // The network-loss broadcast names no task: the manager reports the error to
                    // this page only while this page's own task waits.
                    if (downloadStatus.downloadStatus == 2 && downloadStatus.sourceId == null) {
                        checkHasDownloadTask()
                        return
                    }
                    // Every status, the network error included, is passed on only when it belongs
                    // to this page's task (source type 2 and this page's download id).
                    if (downloadStatus.sourceType == 2
                            && downloadStatus.sourceId == mPresenter.getDownloadId()) {
                        mOnDownloadEventPost(downloadStatus)
                    }
                }
            }
            53 -> {
                // Event 53 carries no payload here, so the page asks the manager for its task's
                // status again.
                checkHasDownloadTask()
            }
        }

    }

    private fun checkHasDownloadTask() {
        // The same lambda that handles events is passed as the callback, so a status reported by
        // the manager updates the bar the same way an event does.
        DownloadPictureManager.checkHasDownloadTask(
                2,
                mPresenter.getDownloadId(),
                mOnDownloadEventPost)
        KhLog.e("sourceId" + mPresenter.getDownloadId() + " sourceType" + 2)
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {
        // The tapped position is logged as a one-element string list.
        val it = mutableListOf<String>()
        it.add(position.toString())
        TrackLogManager.writeUserTrackLog(
                currentPage,
                code = ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE,
                list = it)

        val intent = Intent(this, BrandBigDetailListActivity::class.java)
        // If there is no picture adapter, the width is passed as an empty string.
        val w = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
        // The whole loaded list is posted sticky for the large-picture page. The last flag is true
        // while more pages can still be loaded.
        EventBus.getDefault().postSticky(
                BigPictureListEventDataModel(
                        mSourcePage,
                        adapter.data,
                        true,
                        !adapter.isLoadMoreEnd))
        intent.putExtra("pictureWidth", w)
        intent.putExtra("index", position)
        val current = adapter.data[position] as BasePictureBean
        // Brand, date and season come from the tapped item, not from this page's extras.
        intent.putExtra("brand", current.brand)
        intent.putExtra("date", current.sourceTime)
        intent.putExtra("season", current.season)
        // this.intent is written out because the local val intent shadows the activity's own
        // intent. The type is taken from the launching intent and defaults to "DATE".
        val singleType = this.intent?.getStringExtra("type") ?: "DATE"
        intent.putExtra("type", singleType)
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brand_date_detail
    }
}
