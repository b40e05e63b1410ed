/*
 * Shows one runway show's pictures in a three-column grid and keeps a download progress bar in
 * step with that show's picture download task. The title and subtitle come from the intent extras,
 * which are also handed to the presenter before it loads the first page. Download state reaches
 * the bar along two paths, EventBus events and an explicit check through DownloadPictureManager,
 * and both end in the shared mOnDownloadEventPost callback. Taps lead on to the brand page, to
 * batch favoriting, or to a full-size picture list. The batch and picture-list screens receive
 * their data as sticky EventBus posts.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BasePictureActivity
import com.elnedex.elnedex.base.BasePictureAdapter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.download.DownloadPictureManager
import com.elnedex.elnedex.download.PictureDownloadPageStatusModel
import com.elnedex.elnedex.mvp.brand.view.activity.BrandDetailActivity
import com.elnedex.elnedex.mvp.favorites.model.BatchFavoriteModel
import com.elnedex.elnedex.mvp.favorites.view.activity.FavoritesBatchActivity
import com.elnedex.elnedex.mvp.picture.impl.PublishMeetingDetailContract
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.presenter.PublishMeetingDetailPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.PublishMeetingPictureAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.RecyclerItemDecoration
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.TrackLogManager
import kotlinx.android.synthetic.main.activity_publish_meeting_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Function: 发布会详情
 */
class PublishMeetingDetailActivity : BasePictureActivity<PublishMeetingDetailPresenter>(),
    PublishMeetingDetailContract.View {

    /**
     * Page name written to the track log when a picture is clicked.
     */
    override var currentPage = "runway_detail"

    override fun getLayoutId(): Int {
        return R.layout.activity_publish_meeting_detail
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        // The window is made transparent, so this placeholder view takes the status bar's height
        // to keep content below it.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initWidget() {
        super.initWidget()

        val mBrand = intent.getStringExtra("brand")
        val mCity = intent.getStringExtra("city")
        val mType = intent.getStringExtra("type")
        val mSeason = intent.getStringExtra("season")
        val showId = intent.getStringExtra("showId")
        // The track source id falls back to an empty string when the show id extra is absent.
        TrackLogManager.setmSourceId(showId ?: "")

        val isHot = intent?.getBooleanExtra("isHot", false) ?: false

        mTvTitle.text = mBrand
        // Joins the non-blank parts with "/" and adds no leading slash. For example, season
        // "Spring", city "Paris" and a blank type give "Spring/Paris". A null season with city
        // "Paris" and type "Ready" gives "Paris/Ready".
        val subTitle = StringBuilder()
        subTitle.append(mSeason ?: "")
        if (!mCity.isNullOrBlank()) {
            if (subTitle.isNotBlank()) subTitle.append("/")
            subTitle.append(mCity)
        }
        if (!mType.isNullOrBlank()) {
            if (subTitle.isNotBlank()) subTitle.append("/")
            subTitle.append(mType)
        }
        mTvSubTitle.text = subTitle.toString()

        //进入品牌详情页面
        mViewClick.setOnClickListener {
            val intent = Intent(this, BrandDetailActivity::class.java)
            intent.putExtra("brand", mBrand)
            startActivity(intent)
        }

        mTvBack.setOnClickListener { finish() }

        mTvBatch.setOnClickListener {
            TrackLogManager.writeUserTrackLog("runway_detail", code = ApiConstants.BATCH_CLICK_EVENT_CODE)
            TrackLogManager.onlyChangePage("runway_batch")
            val batchIntent = Intent(this, FavoritesBatchActivity::class.java)
            // The type is passed as the string "2", while the model below carries the integer 2.
            batchIntent.putExtra("type", 2.toString())
            // Posted sticky before startActivity, so the batch screen can still read the model
            // after it registers.
            EventBus.getDefault().postSticky(
                BatchFavoriteModel(null, null, null, null, showId, mBrand, mCity, mType, null,
                    mSeason, 2)
            )
            startActivity(batchIntent)
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }

        mSrlList.setEnableLoadMore(false)
        mSrlList.setEnableOverScrollBounce(false)
        mSrlList.setEnableOverScrollDrag(false)
        mSrlList.setEnableNestedScroll(true)
        // Pull-to-refresh reloads the first page with the flag false. The initial load below uses
        // the presenter's default.
        mSrlList.setOnRefreshListener({
            mPresenter.getFirstPictureList(false)
        })

        initRecycler(mRvList)

        // The presenter receives the extras before the first page is requested and before the
        // download check uses its download id.
        mPresenter.initParams(mBrand, mCity, mSeason, isHot, mType, showId)

        mPresenter.getFirstPictureList()

        // Closing the bar also removes this page's download task, with the same source type and id
        // used for matching events.
        mTvIconClose.setOnClickListener {
            mClDownload.visibility = View.GONE
            DownloadPictureManager.removeDownloadTask(3, mPresenter.getDownloadId())
        }

        checkHasDownloadTask()
    }

    override fun createAdapter(): BasePictureAdapter {
        return PublishMeetingPictureAdapter(this, R.layout.item_pulish_meeting_picture)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mContext, 3)
    }

    override fun createItemDecoration(): RecyclerItemDecoration {
        return RecyclerItemDecoration(9, AppUtils.dp2px(4f), 0)
    }


    override fun onResume() {
        super.onResume()
        TrackLogManager.writeTrackLog("runway_detail")
    }

    //监听下载状态更新以及下载任务检查
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventBus(event: BaseEventBean) {
        when (event.eventId) {
            // Event 52 carries a download status. Event 53 only triggers a fresh check of whether
            // a task exists.
            52 -> {
                val eventObj = event.eventObj
                if (eventObj is PictureDownloadPageStatusModel) {
                    // The network-loss broadcast names no task: the manager reports the error to
                    // this page only while this page's own task waits.
                    if (eventObj.downloadStatus == 2 && eventObj.sourceId == null) {
                        checkHasDownloadTask()
                        return
                    }
                    // Only events for source type 3 and this presenter's download id update the
                    // bar, so tasks from other pages are ignored.
                    if (eventObj.sourceType == 3 && eventObj.sourceId == mPresenter.getDownloadId())
                        mOnDownloadEventPost(eventObj)
                }
            }
            53 -> {
                checkHasDownloadTask()
            }
        }
    }

    /**
     * Hands mOnDownloadEventPost to the manager so it can report a current task's status through
     * the same path as events.
     */
    private fun checkHasDownloadTask() {
        DownloadPictureManager.checkHasDownloadTask(3, mPresenter.getDownloadId(), mOnDownloadEventPost)
    }

    /**
     * Shared by the event handler and the task check. Statuses other than 1, 2 and 3 leave the bar
     * unchanged.
     */
    val mOnDownloadEventPost: (currentModel: PictureDownloadPageStatusModel) -> Unit = {
        when (it.downloadStatus) {
            // 下载结束，隐藏下载栏
            3 -> {

                if (mClDownload.visibility == View.VISIBLE) {
                    mClDownload.visibility = View.GONE
                }
            }
            // 网络错误
            2 -> {

                if (mClDownload.visibility == View.GONE) {
                    mClDownload.visibility = View.VISIBLE
                }
                // On a network error the progress bar is hidden and only the error text is shown.
                if (mPbIndex.visibility != View.GONE) mPbIndex.visibility = View.GONE
                mTvDownloadStatus.text = getString(R.string.download_net_error)
            }
            // 下载中
            1 -> {

                if (mClDownload.visibility == View.GONE) {
                    mClDownload.visibility = View.VISIBLE
                }
                if (mPbIndex.visibility != View.VISIBLE) mPbIndex.visibility =
                    View.VISIBLE
                mPbIndex.max = it.totalCount
                // Progress counts the picture now in progress. With 4 of 10 finished, the bar is
                // at 5 and the text reads "(5/10)".
                mPbIndex.progress = it.finishDownloadCount + 1
                mTvDownloadStatus.text =
                    "${getString(R.string.downloading)} (${it.finishDownloadCount + 1}/${it.totalCount})"
            }
        }
    }

    override fun startActivityWithTransition(
        view: View,
        position: Int,
        adapter: BasePictureAdapter
    ) {
        TrackLogManager.writeUserTrackLog(currentPage, code = ApiConstants.PICTURE_LIST_CLICK_EVENT_CODE, list = arrayListOf(position.toString()))
        val intent = Intent(this, PublishBigDetailListActivity::class.java)
        val w = mPictureAdapter?.getPictureWidth()?.toString() ?: ""
        // The current adapter data goes to the next screen as a sticky post, along with whether
        // more pages remain (not isLoadMoreEnd).
        EventBus.getDefault().postSticky(
            BigPictureListEventDataModel(mSourcePage, adapter.data, true, !adapter.isLoadMoreEnd)
        )
        intent.putExtra("pictureWidth", w)
        intent.putExtra("index", position)

        // Extras are read again from this activity's intent, with null replaced by empty strings
        // so the next screen always gets non-null values.
        val mBrand = this.intent?.getStringExtra("brand") ?: ""
        val mCity = this.intent?.getStringExtra("city") ?: ""
        val mType = this.intent?.getStringExtra("type") ?: ""
        val mSeason = this.intent?.getStringExtra("season") ?: ""

        intent.putExtra("brand", mBrand)
        intent.putExtra("city", mCity)
        intent.putExtra("type", mType)
        intent.putExtra("season", mSeason)
        intent.putExtra("showId", this.intent?.getStringExtra("showId") ?: "")

        startActivity(intent)
    }
}
