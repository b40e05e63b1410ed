/*
 * Runs the detail screen of one favorites folder: the title, memo and member avatars, picture and
 * video tabs, a download-progress banner, and a batch-button guide that shows only once. The
 * presenter is attached and set up from the launching intent, then pushes data back through
 * bindView and the total setters. The folder id from mPresenter.getId() goes into every screen
 * opened here and into each DownloadPictureManager query. Download status reaches the banner two
 * ways, through the checkHasDownloadTask callback and through EventBus event 52, and both end in
 * mOnDownloadEventPost. pictureCount and videoCount are shared, so either total update rewrites
 * the combined text.
 */
package com.elnedex.elnedex.mvp.favorites.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.binioter.guideview.MaskView
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.download.DownloadPictureManager
import com.elnedex.elnedex.download.PictureDownloadPageStatusModel
import com.elnedex.elnedex.mvp.favorites.impl.FavoritesDetailContract
import com.elnedex.elnedex.mvp.favorites.model.FavoritesDetailMembersModel
import com.elnedex.elnedex.mvp.favorites.presenter.FavoritesDetailPresenter
import com.elnedex.elnedex.mvp.favorites.view.adapter.MembersAvatarAdapter
import com.elnedex.elnedex.mvp.favorites.view.fragment.FavoriteDetailPictureFragment
import com.elnedex.elnedex.mvp.favorites.view.fragment.FavoriteDetailVideoFragment
import com.elnedex.elnedex.mvp.search.view.adapter.FragmentAdapter
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.SpUserInfoUtils
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.widget.SquareView
import com.elnedex.elnedex.widget.TrackLogManager

import kotlinx.android.synthetic.main.activity_favorites_detail.*

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class FavoritesDetailActivity : BaseInjectActivity<FavoritesDetailPresenter>(),
    FavoritesDetailContract.View {
    /**
     * onActivityResult only counts results carrying this request code toward the batch guide.
     */
    var REQUEST_CODE = 99
    private var mIsManager: Boolean? = null
    /**
     * Stored through SpUserInfoUtils under "favorites_batch_guide" with a default of false; once
     * it is true, doPictureSuccess returns at once and the guide cannot show again.
     */
    var mBatchGuide by SpUserInfoUtils("favorites_batch_guide", false)
    private var pictureCount = 0
    private var videoCount = 0
    private var mName: String? = null
    private var mMemo: String? = null
    private var mMembersAvatarAdapter: MembersAvatarAdapter? = null
    /**
     * Counts successful picture results since the last guide and is reset to 0 each time the guide
     * is shown.
     */
    private var mDoCount = 0
    var currentPage = "favorites_detail"

    override fun getLayoutId(): Int = R.layout.activity_favorites_detail

    override fun initPresenter() {
        // The view is attached first, and only then does the presenter read the launching intent.
        mPresenter!!.attachView(this)
        mPresenter!!.init(intent)
    }

    override fun initStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0)
    }

    override fun initInject() {
        getActivityComponent().inject(this)
    }

    override fun initWidget() {
        super.initWidget()

        mCltTitle.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD)
        mCltTitle.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD)

        // Read from "personal_team" with a default of true. For a personal team no adapter is
        // created, so mMembersAvatarAdapter stays null and the safe calls in bindView and
        // showMembersGuide do nothing.
        val mPersonalTeam: Boolean by SpUserInfoUtils("personal_team", true)
        if (mPersonalTeam) {
            mRvMembers.visibility = View.GONE
        } else {
            mRvMembers.visibility = View.VISIBLE
            mRvMembers.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            mMembersAvatarAdapter = MembersAvatarAdapter(this, R.layout.item_favorites_detail_members)
            mRvMembers.adapter = mMembersAvatarAdapter

            mMembersAvatarAdapter?.setOnItemClickListener { adapter, view, position ->
                val model = adapter.data[position] as FavoritesDetailMembersModel

                // Only entries of type 2 open the members screen; taps on any other avatar are
                // ignored.
                if (model.type == 2) {
                    val intent = Intent(this, FavoritesMembersActivity::class.java)
                    intent.putExtra("id", mPresenter!!.getId())
                    startActivity(intent)

                }
            }
        }

        mTvBatch.setOnClickListener {
            // The click is logged under the current page before the tracked page switches to
            // "favorites_batch". The batch screen then opens for this folder with type
            // "Favorites".
            TrackLogManager.writeUserTrackLog("favorites_detail", null, null, null, ApiConstants.BATCH_CLICK_EVENT_CODE, null)
            TrackLogManager.onlyChangePage("favorites_batch")
            val intent = Intent(this, FavoritesBatchActivity::class.java)
            intent.putExtra("id", mPresenter!!.getId())
            intent.putExtra("type", "Favorites")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }

        mTvBack.setOnClickListener {
            finish()
        }
        mTvEdit.setOnClickListener {
            val intent = Intent(this, EditFavoritesActivity::class.java)
            intent.putExtra("id", mPresenter!!.getId())
            intent.putExtra("name", mName)
            intent.putExtra("des", mMemo)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }
        // Asks the download manager about a source-type-1 task for this folder; any status it
        // reports goes to mOnDownloadEventPost.
        checkHasDownloadTask()

        mTvIconClose.setOnClickListener {
            mClDownload.visibility = View.GONE

            // Closing hides the banner and also removes this folder's download task (source type
            // 1, this id), not just the view.
            DownloadPictureManager.removeDownloadTask(1, mPresenter!!.getId())
        }

        mAblFavorites.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                Log.d("mAblFavorites", "${mAblFavorites.totalScrollRange}/$verticalOffset")
                // Side padding grows in proportion to how far the bar has collapsed; the multiply
                // comes before the integer divide. Example: with totalScrollRange 300 and offset
                // -150, each side gets dp104 × 150 / 300, which is half of dp104. A zero offset is
                // skipped.
                if (verticalOffset != 0) {
                    mTbTitle.setPadding(
                        resources.getDimensionPixelOffset(R.dimen.dp104) * abs(verticalOffset) / mAblFavorites.totalScrollRange,
                        0,
                        resources.getDimensionPixelOffset(R.dimen.dp104) * abs(verticalOffset) / mAblFavorites.totalScrollRange,
                        0
                    )
                }
            }
        })

        //tab
        val titleArr = resources.getStringArray(R.array.array_po)
        // Pictures sit at index 0 and videos at index 1; the position == 1 checks below rely on
        // this order.
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(FavoriteDetailPictureFragment())
        fragmentList.add(FavoriteDetailVideoFragment())

        val adapter = FragmentAdapter(supportFragmentManager, titleArr, fragmentList, false)
        mVp.adapter = adapter

        mSlTl.setViewPager(mVp, titleArr)

        // The batch button shows only on the picture tab, whether the tab is picked by tapping it
        // here or by swiping the pager below.
        mSlTl.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position == 1) {
                    mTvBatch.visibility = View.GONE
                } else {
                    mTvBatch.visibility = View.VISIBLE
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        mVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    mTvBatch.visibility = View.GONE
                } else {
                    mTvBatch.visibility = View.VISIBLE
                }

            }
        })
        //初始化位置
        mSlTl.onPageSelected(0)
    }

    /**
     * Also called again on events 52 and 53 so the banner catches up with the manager's current
     * state for this folder.
     */
    private fun checkHasDownloadTask() {
        DownloadPictureManager.checkHasDownloadTask(1, mPresenter!!.getId(), mOnDownloadEventPost)
    }

    // download status: 1 = downloading, 2 = network error, 3 = finished
    val mOnDownloadEventPost: ((PictureDownloadPageStatusModel) -> Unit) = {
        when (it.downloadStatus) {
            // Example: with totalCount 10 and finishDownloadCount 3, the bar max is 10, progress
            // is 4, and the text ends in "(4/10)"; the +1 counts the item now in progress.
            1 -> {
                if (mClDownload.visibility == View.GONE) {
                    mClDownload.visibility = View.VISIBLE
                }
                if (mPbIndex.visibility != View.VISIBLE) {
                    mPbIndex.visibility = View.VISIBLE
                }
                mPbIndex.max = it.totalCount
                mPbIndex.progress = it.finishDownloadCount + 1
                mTvDownloadStatus.text =
                    getString(R.string.downloading) + " (" + (it.finishDownloadCount + 1) + "/" + it.totalCount + ")"
            }

            // A finished download hides the banner completely.
            3 -> {
                if (mClDownload.visibility == View.VISIBLE) {
                    mClDownload.visibility = View.GONE
                }
            }

            // On a network error the banner stays with the error text and the progress bar is
            // hidden.
            2 -> {
                if (mClDownload.visibility == View.GONE) {
                    mClDownload.visibility = View.VISIBLE
                }
                if (mPbIndex.visibility != View.GONE) {
                    mPbIndex.visibility = View.GONE
                }
                mTvDownloadStatus.text = getString(R.string.download_net_error)
            }
        }
    }

    /**
     * Name and memo are kept so the edit screen opens with them filled in. A blank memo hides the
     * memo view. A null memberList leaves the current avatars unchanged, and the manager flag is
     * only stored.
     */
    override fun bindView(
        name: String, memo: String, manager: Boolean?,
        memberList: ArrayList<FavoritesDetailMembersModel>?
    ) {
        mName = name
        mMemo = memo
        mCltTitle.title = name
        mTbTitle.title = name
        if (memo.isNullOrBlank()) {
            mTvMemo.visibility = View.GONE
        } else {
            mTvMemo.text = memo
            mTvMemo.visibility = View.VISIBLE
        }

        mIsManager = manager

        if (memberList != null) {
            mMembersAvatarAdapter?.setNewData(memberList)
        }

    }

    /**
     * MAIN_ORDERED delivers events on the main thread in the order they were posted, queued so
     * that the poster is not blocked; the UI can be touched directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onEventBus(event: BaseEventBean) {
        when (event.eventId) {
            3, 5, 35 -> {
                // Events 3, 5 and 35 reload name, memo and members from the presenter.
                mPresenter!!.getFavoritesInfo()
            }
            // 7: the folder was deleted
            7 -> finish()
            // A payload that is not a PictureDownloadPageStatusModel is dropped with no effect.
            52 -> {
                @Suppress("NAME_SHADOWING") val it =
                    event.eventObj as? PictureDownloadPageStatusModel ?: return
                // The network-loss broadcast names no task: the manager reports the error to this
                // page only while this page's own task waits.
                if (it.downloadStatus == 2 && it.sourceId == null) {
                    checkHasDownloadTask()
                } else {
                    // Every other status must belong to source type 1 and to this folder's id;
                    // reports for other pages or folders are ignored.
                    if (it.sourceType != 1) return
                    if (it.sourceId != mPresenter!!.getId()) return
                    mOnDownloadEventPost(it)
                }
            }
            // Event 53 carries no payload that is used; it only makes the screen re-query the
            // manager.
            53 -> {
                checkHasDownloadTask()
            }
        }
    }


    /**
     * Only redraws the avatar list; it does nothing when the members row was never set up.
     */
    fun showMembersGuide() {
        mMembersAvatarAdapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match before a result counts toward the guide.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                doPictureSuccess()
            }
        }
    }

    /**
     * The guide appears on every second success. The first call sets mDoCount to 1 and does
     * nothing; the second reaches 2, shows the guide and resets the count to 0.
     */
    override fun doPictureSuccess() {
        if (mBatchGuide) return
        mDoCount++
        if (mDoCount >= 2) {
            showGuide()
            mDoCount = 0
        }
    }

    private fun showGuide() {
        // Posting to mTvBatch delays the work until after the current layout pass, so the guide
        // has the button's final bounds to highlight.
        mTvBatch.post {
            val builder = GuideBuilder()
            builder.setTargetView(mTvBatch)
                .setOutsideTouchable(true)
                .setOverlayTarget(false)
                .isAutoDismissWhitDelay(true)
                .setAlpha(0)
            // The guide has two views: a SquareView turned 180 degrees as the pointer, and a
            // rounded text bubble in the app color.
            builder.addComponent(object : Component {
                override fun getGsView(inflater: LayoutInflater): View {
                    val view = SquareView(this@FavoritesDetailActivity, null, 0)
                    val params = MaskView.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.offsetY = 0
                    view.rotation = 180f
                    view.setFullColor(AppUtils.getColor(R.color.app_color))
                    view.layoutParams = params

                    return view
                }

                override fun getView(inflater: LayoutInflater): View {
                    val view = inflater.inflate(R.layout.layout_guide_text, null) as TextView

                    view.text = AppUtils.getString(R.string.favorites_batch_guide_tips)
                    val bgDrawable = GradientDrawable()
                    bgDrawable.cornerRadius = AppUtils.dp2px(2f).toFloat()
                    bgDrawable.setColor(AppUtils.getColor(R.color.app_color))
                    view.background = bgDrawable

                    view.setTextColor(Color.WHITE)
                    return view
                }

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
                    return 0
                }

            })
            builder.createGuide().show(this)
            // Set as soon as the guide is shown, so later successes return early in
            // doPictureSuccess.
            mBatchGuide = true
        }
    }

    /**
     * The stored videoCount is kept and both counts are written again. Example: 12 pictures and 3
     * videos give "12" + picture_count + " 3" + video_count.
     */
    fun resetPictureTotal(total: Int) {
        pictureCount = total
        mTvTotal.text = "${pictureCount}${getString(R.string.picture_count)} ${videoCount}${getString(R.string.video_count)}"
    }

    override fun setPictureTotal(total: Int) {
        resetPictureTotal(total)
    }

    /**
     * This mirrors resetPictureTotal, keeping the stored pictureCount while replacing the video
     * count.
     */
    fun resetVideoTotal(total: Int) {
        videoCount = total
        mTvTotal.text = "${pictureCount}${getString(R.string.picture_count)} ${videoCount}${getString(R.string.video_count)}"
    }


    override fun onResume() {
        super.onResume()
        // Logs the page view on every resume, including when the user comes back from the batch or
        // edit screens.
        TrackLogManager.writeTrackLog("favorites_detail")
    }
}
