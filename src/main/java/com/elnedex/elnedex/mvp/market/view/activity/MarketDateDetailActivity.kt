/*
 * Shows one market's pictures in a two-column staggered grid, filtered either by a date or by a
 * season, built on the shared picture-list base activity. initWidget reads the market, date, type
 * and season extras and hands them to the presenter. It also styles the header by type and wires
 * the back, batch, header and close buttons, while loadData asks the presenter for the first page.
 * A download banner follows the picture download manager: it refreshes when the page opens, on
 * event 53, and on event 52 updates whose source type is 4 and whose id is this page's download
 * id. Tapping a picture posts the loaded list as a sticky event and opens the big-picture list at
 * that index.
 */
package com.elnedex.elnedex.mvp.market.view.activity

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
import com.elnedex.elnedex.mvp.brand.view.adapter.BrandDateDetailPictureAdapter
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.market.impl.MarketDateDetailContract
import com.elnedex.elnedex.mvp.market.presenter.MarketDateDetailPresenter
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.view.activity.MarketBigDetailListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.KhLog
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.StaggeredGridManager
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activty_market_date_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarketDateDetailActivity : BasePictureActivity<MarketDateDetailPresenter>(), MarketDateDetailContract.View {

    /**
     * Set in onResume to the tracking page name, then reused as the page tag when a picture click
     * is logged.
     */
    override var currentPage: String = ""

    override fun createAdapter(): BasePictureAdapter {
        val mAdapter = BrandDateDetailPictureAdapter(this)
        setEmptyView(mAdapter)
        return mAdapter
    }

    private fun setEmptyView(brandDateDetailPictureAdapter: BrandDateDetailPictureAdapter) {
        // The inflate call passes a null parent, so the empty layout has no parent layout params.
        brandDateDetailPictureAdapter.setEmptyView(layoutInflater.inflate(R.layout.empty_brand_date_detail, null))
        // The empty view is attached but switched off here, so an empty list shows no placeholder
        // from this call.
        brandDateDetailPictureAdapter.isUseEmpty(false)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(16, AppUtils.dp2px(2f), 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activty_market_date_detail
    }

    override fun initInject() {

        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // The window is transparent, so this placeholder view takes the status bar's height to
        // keep the header below the system icons.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initWidget() {
        super.initWidget()
        // Missing extras become empty strings, except type, which defaults to "DATE", so a launch
        // without a type acts as a date page.
        val brand = intent?.getStringExtra("market") ?: ""
        val date = intent?.getStringExtra("date") ?: ""
        val type = intent?.getStringExtra("type") ?: "DATE"
        val season = intent?.getStringExtra("season") ?: ""
        // The presenter keeps these values; later branches read mPresenter.mType rather than the
        // local type.
        mPresenter.initParams(brand,date,type,season)

        mTvTitle.text = brand

        initTitle(type)

        // A date page shows the season followed by the formatted date; any other type shows only
        // the season.
        if (type == "DATE"){
            mTvSubTitle.text = "$season ${DateUtils.formatToYMD(date)}"
        }else{
            mTvSubTitle.text = season
        }

        mViewClick.setOnClickListener {
            val detailIntent = Intent(this, MarketDetailActivity::class.java)
            detailIntent.putExtra("market", brand)
            startActivity(detailIntent)
        }

        initRecycler(mRvList)

        mTvBack.setOnClickListener {
            finish()
        }

        mTvBatch.setOnClickListener {
            // The batch click is logged under the day or season page name, and the tracked page
            // then switches to "market_batch" before the batch screen opens.
            if (mPresenter.mType == "DATE") {
                TrackLogManager.writeUserTrackLog("market_day_detail",
                        code = ApiConstants.BATCH_CLICK_EVENT_CODE
                )
            } else {
                TrackLogManager.writeUserTrackLog("market_season_detail",
                        code = ApiConstants.BATCH_CLICK_EVENT_CODE
                )
            }
            TrackLogManager.onlyChangePage("market_batch")
            val intent = Intent(this@MarketDateDetailActivity, FavoritesBatchActivity::class.java)
            intent.putExtra("type", "7")
            // The sticky post goes out before startActivity, so the batch screen can still read it
            // after it starts; platformId 7 matches the "7" type extra.
            EventBus.getDefault().postSticky(BatchFavoriteModel(
                    brand = brand,
                    sourceTime = date,
                    season = season,
                    platformId = 7))
            startActivity(intent)
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }

        mTvIconClose.setOnClickListener{
            mClDownload.visibility = View.GONE
            // Closing hides the banner and removes the download task for source type 4 and this
            // page's download id.
            DownloadPictureManager.removeDownloadTask(4,mPresenter.getDownloadId())
        }

        checkHasDownloadTask()
    }

    private fun initTitle(type: String) {
        // Only non-DATE pages are restyled with a white header, dark text and a hidden status
        // placeholder; date pages keep the layout's own colors.
        if (type != "DATE"){
            mTvSubTitle.setTextColor(resources.getColor(R.color.gray_aa))
            mTvTitle.setTextColor(resources.getColor(R.color.def_black))
            mCltTitle.setBackgroundColor(resources.getColor(R.color.white))
            mTvBatch.setTextColor(resources.getColor(R.color.def_black))
            mTvBack.setTextColor(resources.getColor(R.color.def_black))
            mTvRightGoTo.setTextColor(resources.getColor(R.color.def_black))

            mViewStatus.visibility = View.GONE
            StatusBarUtil.setColor(this,Color.WHITE,0)
        }

    }

    override fun loadData() {
        super.loadData()
        mPresenter.getFirstPictureList(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a view log is written each time the page comes back, and
        // currentPage is refreshed before any click is logged.
        if (mPresenter.mType == "DATE") {
            currentPage = "market_day_detail"
            TrackLogManager.writeTrackLog("market_day_detail")
        } else {
            currentPage = "market_season_detail"
            TrackLogManager.writeTrackLog("market_season_detail")
        }
    }

    /**
     * MAIN_ORDERED delivers events on the main thread, so the handlers below can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventBus(event: BaseEventBean) {
        when (event.eventId) {
            53 -> {
                // Event 53 makes the page ask the manager again whether its task exists.
                checkHasDownloadTask()
            }
            52 -> {
                val mPageStatusModel = event.eventObj as? PictureDownloadPageStatusModel
                mPageStatusModel?.apply {
                    // The network-loss broadcast names no task: the manager reports the error to
                    // this page only while this page's own task waits.
                    if (downloadStatus == 2 && sourceId == null) {
                        checkHasDownloadTask()
                        return
                    }
                    // Only updates for source type 4 carrying this page's download id reach the
                    // banner; updates for other pages are ignored.
                    if (sourceType == 4
                            && sourceId == mPresenter.getDownloadId()) {
                        mOnDownloadEventPost.invoke(mPageStatusModel)
                    }
                }
            }
        }
    }

    private fun checkHasDownloadTask(){
        // The callback is passed along so the manager can report this task's status through the
        // same banner logic.
        DownloadPictureManager.checkHasDownloadTask(4, mPresenter.getDownloadId(),mOnDownloadEventPost)
        KhLog.e("sourceId${mPresenter.getDownloadId()} sourceType4")
    }

    // 1: downloading, 2: failed, 3: finished
    val mOnDownloadEventPost: (PictureDownloadPageStatusModel) -> Unit = { it: PictureDownloadPageStatusModel ->
        when (it.downloadStatus) {
            // Downloading: the banner and progress bar are shown, and the count adds one for the
            // picture in progress; for example, 4 of 10 finished sets the bar to 5 of 10 and shows
            // "(5/10)".
            1 -> {
                if (mClDownload.visibility == View.GONE) {
                    mClDownload.visibility = View.VISIBLE
                }

                if (mPbIndex.visibility != View.VISIBLE) {
                    mPbIndex.visibility = View.VISIBLE
                }

                mPbIndex.max = it.totalCount
                mPbIndex.progress = it.finishDownloadCount + 1

                mTvDownloadStatus.text = getString(R.string.downloading) + " (${it.finishDownloadCount + 1}/${it.totalCount})"
            }
            3 -> {
                // Finished: the banner is hidden.
                if (mClDownload.visibility == View.VISIBLE) {
                    mClDownload.visibility = View.GONE
                }
            }
            2 -> {
                //网络错误
                if (mClDownload.visibility == View.GONE) {
                    mClDownload.visibility = View.VISIBLE
                }
                //网络错误
                if (mPbIndex.visibility != View.GONE) {
                    // Failed: the progress bar is hidden and the error text replaces the count,
                    // while the banner stays until it is closed or a later status arrives.
                    mPbIndex.visibility = View.GONE
                }

                mTvDownloadStatus.text = getString(R.string.download_net_error)
            }
        }
    }

    override fun startActivityWithTransition(view: View, position: Int, adapter: BasePictureAdapter) {

        val list = ArrayList<String>()
        // The clicked position is logged as text under currentPage, so the log shows whether it
        // came from the day page or the season page.
        list.add(position.toString())
        TrackLogManager.writeUserTrackLog(currentPage,
                code = ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE,
                list = list)

        val intent = Intent(this@MarketDateDetailActivity, MarketBigDetailListActivity::class.java)
        // The width is sent as text and is empty when no adapter is set.
        val size = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
        // The sticky event carries every loaded item, plus a flag that is true while the adapter
        // has not reached its load-more end.
        EventBus.getDefault().postSticky(BigPictureListEventDataModel(mSourcePage, adapter.data, true, !adapter.isLoadMoreEnd))
        intent.putExtra("pictureWidth", size)
        intent.putExtra("index", position)
        // Items are expected to be BasePictureBean, and the cast throws for any other type.
        val item = adapter.data[position] as BasePictureBean
        // Market pictures carry no brand: the big list's title and header name this page's market.
        intent.putExtra("brand", item.brand ?: this.intent?.getStringExtra("market"))
        intent.putExtra("date", item.sourceTime)
        intent.putExtra("season", item.season)
        // The type is read again from the launching intent with the same "DATE" default used in
        // initWidget.
        val type = this.intent?.getStringExtra("type") ?: "DATE"
        intent.putExtra("type", type)
        startActivity(intent)
    }

}
