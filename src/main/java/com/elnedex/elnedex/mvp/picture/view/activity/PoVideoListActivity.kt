/*
 * Shows a vertical list of videos and keeps one of them playing: the item that shows most between
 * the toolbar top and the screen bottom. Any item that stops playing saves its position in its
 * bean's seekOnStart. The first page comes as a sticky BigPictureListEventDataModel from a source
 * page. Later pages come from PoVideoListPresenter when that page is "home"; otherwise a
 * BigPictureListLoadMoreDataModel is posted, and finish reports the first visible position back in
 * a BigPictureListResultModel. Mute state lives in the global GSYVideoManager flag, and
 * mGestureDownVolume remembers the music volume to restore. Blur, follow and tag events are
 * matched against this instance's page ID or blogger ID before they change anything.
 */
package com.elnedex.elnedex.mvp.picture.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.base.BaseInjectActivity
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.EditFavoritesActivity
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomFourTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.BottomTwoTypeDialog
import com.elnedex.elnedex.mvp.favorites.view.dialog.CommonBottomDialog
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.model.InsBlogToBloggerList
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.ins.view.dialog.IncludeSuccessBloggerDialog
import com.elnedex.elnedex.mvp.ins.view.dialog.NotFoundBloggerDialog
import com.elnedex.elnedex.mvp.picture.impl.PoVideoListContract
import com.elnedex.elnedex.mvp.picture.model.BigPictureListBlurryEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListEventDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListLoadMoreDataModel
import com.elnedex.elnedex.mvp.picture.model.BigPictureListResultModel
import com.elnedex.elnedex.mvp.picture.model.BlurryEvent
import com.elnedex.elnedex.mvp.picture.model.EventBloggerFollowModel
import com.elnedex.elnedex.mvp.picture.model.EventBrandFollowModel
import com.elnedex.elnedex.mvp.picture.presenter.PoVideoListPresenter
import com.elnedex.elnedex.mvp.picture.view.adapter.PoVideoListAdapter
import com.elnedex.elnedex.mvp.picture.view.dialog.BottomBloggerTagDialog
import com.elnedex.elnedex.utils.AnimationUtil
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.utils.MyBlurry
import com.elnedex.elnedex.utils.StatusBarUtil
import com.elnedex.elnedex.utils.ToastManager
import com.elnedex.elnedex.utils.ToastUtils
import com.elnedex.elnedex.widget.LoadingButton
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonDialog
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_po_video_list.*
import kotlinx.android.synthetic.main.item_ins_video_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.UUID
import kotlin.math.abs

/**
 * The base class injects mPresenter through initInject; initPresenter attaches this view. The
 * presenter calls back through the PoVideoListContract.View overrides below.
 */
class PoVideoListActivity : BaseInjectActivity<PoVideoListPresenter>(), PoVideoListContract.View {

    /**
     * Created in initWidget. Every lifecycle hook and EventBus handler that reads it relies on
     * initWidget having run first.
     */
    private lateinit var mPictureListAdapter: PoVideoListAdapter
    /**
     * Read from the "type" extra. onCollect uses it to pick the delete dialog: 1 gives one confirm
     * dialog, 2 gives a choice between removing from this folder and removing everywhere, and any
     * other value gives no dialog. BottomFourTypeDialog also receives it.
     */
    var mType = 0
    /**
     * Holds only the latest permission subscription. Each download request overwrites it, and
     * onDestroy disposes whichever one is current.
     */
    var mDisposable: Disposable? = null
    /**
     * A blank value hides the edit button. Otherwise it is the folder used for deleting from
     * favorites and is passed as "fromId" when moving an item.
     */
    var mFolderId = ""
    var mDialogCommonTwo: BottomTwoTypeDialog? = null
    var mDialogCommonThree: CommonBottomDialog? = null
    private var mTypeDialog: BottomFourTypeDialog? = null
    private var mBloggerDialog: NotFoundBloggerDialog? = null
    private var mIncludeSuccessDialog: IncludeSuccessBloggerDialog? = null
    internal var mCircleButtonDialog: CircleButtonDialog? = null
    private var mBloggerTagDialog: BottomBloggerTagDialog? = null
    /**
     * Empty until the first BigPictureListEventDataModel arrives, then fixed. Data events from any
     * other source page are ignored, and the value "home" switches load-more to the presenter.
     */
    private var mSourcePage = ""
    /**
     * From the "index" extra, default 0. It is the scroll target after the first page arrives and
     * the adapter's initial mPlayingPosition.
     */
    private var mIndex = 0
    /**
     * An empty value means the page belongs to no single blogger. The header follow button then
     * stays hidden, and follow events update list items instead of the header.
     */
    private var mBloggerId = ""
    /**
     * A random UUID followed by the class name, so each instance gets a different ID. Blur events
     * and event 75 are handled only when they carry this exact ID, so other open instances of this
     * screen ignore them.
     */
    private val mSourceBlurryPageID = "${UUID.randomUUID()}${this.javaClass.name}"
    /**
     * -1 means there is nothing to resume. onPause sets it to the index of the playing item, and
     * onResume uses it once and resets it.
     */
    private var mPlayingPosition = -1
    /**
     * The saved playback position for the resume; -1L means no seek. Event 75 may overwrite it
     * while a resume is pending.
     */
    private var mPlayingTime = -1L
    /**
     * The music-stream volume to bring back. It is captured at start and again whenever a non-zero
     * volume is seen before muting, and onDestroy writes it back.
     */
    private var mGestureDownVolume = 0
    /**
     * The view from MyBlurry that event 9, 16 and 17 fade. Until showBlurImage sets it,
     * onUpPageStatusChange ignores every event.
     */
    private var mBlurredView: View? = null
    /**
     * The screenshot that was blurred. Event 9 recycles it.
     */
    private var mBitmap: Bitmap? = null

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
    }

    /**
     * Only view holders that are bound return non-null, so the loop checks just those positions.
     * If several players were playing, the highest index is the one kept.
     */
    override fun onPause() {
        super.onPause()
        // Reset first, so a pause with nothing playing leaves no stale resume for onResume.
        mPlayingPosition = -1
        Log.d("mVideoPlayer", "3")
        mPictureListAdapter.data.indices.forEach { i ->
            mRvList.findViewHolderForAdapterPosition(i)?.let {
                if (it.itemView.mVideoPlayer != null && it.itemView.mVideoPlayer.isInPlayingState) {
                    mPlayingPosition = i
                    // Read before onVideoPause so the position saved is the one at the moment of
                    // pausing.
                    mPlayingTime = it.itemView.mVideoPlayer.getCurrentPosition()
                    it.itemView.mVideoPlayer.onVideoPause()
                    Log.d("mVideoPlayer", "i")
                }
            }
        }
    }

    /**
     * Applies the adapter's mIsNeedMuted flag to the global manager and to every bound player. If
     * the manager is not muted yet, it first stores the current non-zero music volume, so unmuting
     * can later restore an audible level.
     */
    fun setIsNeedMuted() {
        val mGsyVideoManager = GSYVideoManager.instance()
        if (!mGsyVideoManager.isNeedMute) {
            // 获取系统音量
            val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (streamVolume != 0) {
                mGestureDownVolume = streamVolume
            }
        }
        GSYVideoManager.instance().setNeedMute(mPictureListAdapter.mIsNeedMuted)
        for (index in 0 until mPictureListAdapter.data.size) {
            val viewholder = mRvList.findViewHolderForAdapterPosition(index)
            if (viewholder != null && viewholder.itemView.mIconSlience != null) {
                Log.d("setIsNeedMuted", index.toString())
                viewholder.itemView.mVideoPlayer.setIsNeedMuted(
                    mPictureListAdapter.mIsNeedMuted,
                    mGestureDownVolume
                )
                // Clears any pending Glide request on the icon, so an older load of the other
                // drawable cannot finish after the new one.
                Glide.with(viewholder.itemView.mIconSlience).clear(viewholder.itemView.mIconSlience)
                if (mPictureListAdapter.mIsNeedMuted) {
                    Glide.with(viewholder.itemView.mIconSlience)
                        .load(R.drawable.icon_slience)
                        .into(viewholder.itemView.mIconSlience)
                    // Skips the unmuted icon and the notifyItemChanged fallback below.
                    continue
                }
                Glide.with(viewholder.itemView.mIconSlience)
                    .load(R.drawable.icon_no_slience)
                    .into(viewholder.itemView.mIconSlience)
                continue
            }
            // Reached only for positions with no bound holder or no mute icon. Rebinding them lets
            // the adapter apply the new mute state when they appear.
            mPictureListAdapter.notifyItemChanged(index)
        }
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForWindow(this)
        StatusBarUtil.setLightMode(this)
        // Makes the spacer view exactly as tall as the status bar, so the content starts below the
        // transparent bar.
        mViewStatus.layoutParams.height = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initWidget() {
        super.initWidget()

        // The current volume is taken before playback starts muted, so onDestroy can restore it.
        val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Every video starts muted globally; the adapter's flag takes over through setIsNeedMuted
        // and the scroll handler.
        GSYVideoManager.instance().setNeedMute(true)
        mIndex = intent?.getIntExtra("index", 0) ?: 0
        val title = intent?.getStringExtra("title")
        mBloggerId = intent?.getStringExtra("bloggerId") ?: ""

        // A blank title hides the subtitle and leaves the title view as the layout has it. A title
        // of exactly "视频" is shown without a subtitle, and any other title is shown with the
        // subtitle.
        if (title.isNullOrBlank()) {
            mTvSubTitle.visibility = View.GONE
        } else {
            if (title == "视频") {
                mTvTitle.text = title ?: ""
                mTvSubTitle.visibility = View.GONE
            } else {
                mTvTitle.text = title ?: ""
                mTvSubTitle.visibility = View.VISIBLE
            }
        }


        mFolderId = intent?.getStringExtra("folderId") ?: ""
        // 1: the user's own favourite videos, 2: a folder's (the "more" sheet's delete option)
        mType = intent?.getIntExtra("type", 0) ?: 0
        // The edit button appears only when the page was opened for a folder.
        if (mFolderId.isBlank()) {
            mTvEdit.visibility = View.GONE
        } else {
            mTvEdit.visibility = View.VISIBLE
        }

        if (mBloggerId == "") {
            mTvFollow.visibility = View.GONE
        } else {
            mTvFollow.visibility = View.VISIBLE
            // The initial follow state comes from the caller; the LoadingButton status and the
            // isSelected flag are kept in step.
            val isFollow = intent?.getBooleanExtra("isFollow", false) ?: false
            if (isFollow) {
                mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
            } else {
                mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
            }
            mTvFollow.isSelected = isFollow

            mTvFollow.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The current button status decides the request: selected unfollows, anything
                    // else follows. Both use platform 1 and an empty brand.
                    if (LoadingButton.STATUS_SELECTED == mTvFollow.mCurrentStatus) {
                        unFollow(1, mBloggerId, "")
                    } else {
                        follow(1, mBloggerId, "")
                    }
                    // The button stays in the loading state until onBloggerFollowEventPost gets an
                    // event for this blogger and sets the final status.
                    mTvFollow.changeStatus(LoadingButton.STATUS_LOADING)
                }
            })
        }

        mTvBack.setOnClickListener {
            finish()
        }

        mTvEdit.setOnClickListener {
            val intent = Intent(this@PoVideoListActivity, EditFavoritesActivity::class.java)
            intent.putExtra("id", mFolderId)
            // The folder name sent to the editor is this page's title extra, or empty if there is
            // none.
            intent.putExtra("name", this@PoVideoListActivity.intent?.getStringExtra("title") ?: "")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
        }

        mPictureListAdapter = PoVideoListAdapter(this, R.layout.item_ins_video_list)

        // A long press on an item opens the circle button dialog.
        mPictureListAdapter.attachEvent(CircleButtonClickHandler(this))

        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs only after scrolling stops. Two passes follow: the first picks showIndex,
                // the second pauses every other player and starts the chosen one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    var firstVisibleItemPosition =
                        (mRvList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val lastVisibleItemPosition =
                        (mRvList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // toolbar[1] is the toolbar's top on screen. The band between it and the
                    // screen height is treated as the visible area.
                    val toolbar = IntArray(2)
                    this@PoVideoListActivity.toolbar.getLocationOnScreen(toolbar)

                    var showIndex = -1
                    var moreOverlying = 0f

                    for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                        val parent = IntArray(2)
                        mRvList.findViewHolderForAdapterPosition(i)?.let {
                            if (it.itemView.mVideoPlayer != null) {
                                it.itemView.mVideoPlayer.getLocationOnScreen(parent)
                                // A browsing-history entry is sent only when the whole player lies
                                // inside the band: its top is at or below the toolbar top and its
                                // bottom is above the screen bottom. The player's tag must hold a
                                // String ID.
                                if (parent[1] >= toolbar[1]) {
                                    if (parent[1] + it.itemView.mVideoPlayer.bottom - it.itemView.mVideoPlayer.top < AppUtils.getScreenHeight()) {
                                        mPresenter.sendBrowsingHistoryLog(
                                            listOf(
                                                it.itemView.mVideoPlayer.tag as String
                                            ).toTypedArray()
                                        )
                                    }
                                }
                                val mHeight = it.itemView.mVideoPlayer.layoutParams.height
                                // With one visible item, that item is chosen. With two, the item
                                // with the most visible pixels wins. With more, the item with the
                                // largest visible percent of its own height wins. For example,
                                // with toolbar top 100 and screen height 2000, an item at top 40
                                // and height 600 shows 540 px, while one at top 640 is fully
                                // inside with 600 px, so the second wins.
                                when {
                                    // 没有预览效果
                                    (lastVisibleItemPosition - firstVisibleItemPosition == 0) -> showIndex =
                                        i

                                    // 预览一个
                                    (lastVisibleItemPosition - firstVisibleItemPosition == 1) -> {
                                        // Skips items that lie entirely above the toolbar top or
                                        // below the screen bottom.
                                        if (parent[1] + mHeight > toolbar[1] && parent[1] < AppUtils.getScreenHeight()) {
                                            // When the top is at or above the toolbar, the visible
                                            // part is the bottom minus the toolbar top. Because
                                            // the test is <=, a later item wins a tie.
                                            if (parent[1] <= toolbar[1]) {
                                                if (moreOverlying <= parent[1] + mHeight - toolbar[1]) {
                                                    moreOverlying =
                                                        (parent[1] + mHeight - toolbar[1]).toFloat()
                                                    showIndex = i
                                                }
                                            } else if (parent[1] + mHeight <= AppUtils.getScreenHeight()) {
                                                if (moreOverlying < mHeight) {
                                                    showIndex = i
                                                    moreOverlying = mHeight.toFloat()
                                                }
                                            } else {
                                                if (moreOverlying <= AppUtils.getScreenHeight() - parent[1]) {
                                                    moreOverlying =
                                                        (AppUtils.getScreenHeight() - parent[1]).toFloat()
                                                    showIndex = i
                                                }
                                            }
                                        }
                                    }

                                    // 预览超过一个
                                    else -> {
                                        when {
                                            parent[1] + mHeight > toolbar[1] && parent[1] < AppUtils.getScreenHeight() -> {
                                                if (parent[1] <= toolbar[1]) {
                                                    // The same overlap, taken as a percent of the
                                                    // height. For example, top 40, height 600 and
                                                    // toolbar 100 give 540/600*100 = 90.
                                                    if (moreOverlying <= (parent[1] + mHeight - toolbar[1]).toFloat() / mHeight.toFloat() * 100) {
                                                        moreOverlying =
                                                            ((parent[1] + mHeight - toolbar[1]).toFloat() / mHeight.toFloat()) * 100f
                                                        showIndex = i
                                                    }
                                                } else if (parent[1] + mHeight <= AppUtils.getScreenHeight()) {
                                                    if (moreOverlying < mHeight) {
                                                        showIndex = i
                                                        // A fully visible item scores 100.
                                                        moreOverlying = 100f
                                                    }
                                                } else {
                                                    // An item at top 1700 with height 600 on a 2000 px
                                                    // screen scores 300/600*100 = 50.
                                                    if (moreOverlying <= (AppUtils.getScreenHeight() - parent[1]).toFloat() / mHeight.toFloat() * 100) {
                                                        moreOverlying =
                                                            (AppUtils.getScreenHeight() - parent[1]).toFloat() / mHeight.toFloat() * 100f
                                                        showIndex = i
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // If showIndex is still -1, nothing starts and every playing item is paused.
                    for (i in 0 until mPictureListAdapter.data.size) {
                        mRvList.findViewHolderForAdapterPosition(i)?.let {
                            if (it.itemView.mVideoPlayer != null) {
                                // Each player that is not chosen keeps its current position in its
                                // bean. The next time it is chosen, it can seek back there.
                                if (i != showIndex) {
                                    if (it.itemView.mVideoPlayer.isInPlayingState) {
                                        it.itemView.mVideoPlayer.onVideoPause()
                                        (mPictureListAdapter.data[i] as BasePictureBean).apply {
                                            seekOnStart =
                                                it.itemView.mVideoPlayer.getCurrentPosition()
                                        }
                                        Log.d("mVideoPlayer", "2")
                                    } else {
                                        // 5: paused state
                                        if (it.itemView.mVideoPlayer.currentState == 5) {
                                            (mPictureListAdapter.data[i] as BasePictureBean).apply {
                                                seekOnStart =
                                                    it.itemView.mVideoPlayer.getCurrentPosition()
                                            }
                                        }
                                    }
                                } else {
                                    if (!it.itemView.mVideoPlayer.isInPlayingState) {
                                        // 当前正在播放的视频
                                        val mGsyVideoManager = GSYVideoManager.instance()
                                        mGsyVideoManager.setNeedMute(mPictureListAdapter.mIsNeedMuted)
                                        // The saved position is applied only when it is non-zero
                                        // and the player is not in the paused state. It is then
                                        // reset to 0 so it is used once.
                                        if ((mPictureListAdapter.data[i] as BasePictureBean).seekOnStart != 0L && it.itemView.mVideoPlayer.currentState != 5) {
                                            it.itemView.mVideoPlayer.setSeekOnStart(
                                                (mPictureListAdapter.data[i] as BasePictureBean).seekOnStart
                                            )
                                            (mPictureListAdapter.data[i] as BasePictureBean).seekOnStart =
                                                0
                                        }
                                        it.itemView.mVideoPlayer.startPlayer()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs on every scroll frame. It marks movement and pauses any playing video that has
            // left the band, without waiting for the scroll to settle.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val toolbar = IntArray(2)
                this@PoVideoListActivity.toolbar.getLocationOnScreen(toolbar)
                val firstVisibleItemPosition =
                    (mRvList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val lastVisibleItemPosition =
                    (mRvList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Scrolls of 2 px or less do not count as movement, so small jitter keeps
                // mIsMoving unchanged.
                if (abs(dy) > 2) {
                    Log.d("mIsMoving", "$firstVisibleItemPosition/$lastVisibleItemPosition")
                    mIsMoving = true
                }
                for (i in 0 until mPictureListAdapter.data.size) {
                    mRvList.findViewHolderForAdapterPosition(i)?.let {
                        if (it.itemView.mVideoPlayer != null) {
                            if (it.itemView.mVideoPlayer.isInPlayingState) {
                                val parent = IntArray(2)
                                it.itemView.mVideoPlayer.getLocationOnScreen(parent) // 找到正在播放的视频
                                // For example, with toolbar top 100, a player at top -550 and
                                // height 600 ends at 50, which is above 100, so it is paused.
                                if (parent[1] > AppUtils.getScreenHeight() || (parent[1] + it.itemView.mVideoPlayer.bottom - it.itemView.mVideoPlayer.top) < toolbar[1]
                                ) { // 正在播放且超出toolbar位置就要停止
                                    Log.d(
                                        "mVideoPlayer1",
                                        "$i/$firstVisibleItemPosition/$lastVisibleItemPosition"
                                    )
                                    it.itemView.mVideoPlayer.onVideoPause()
                                    (mPictureListAdapter.data[i] as BasePictureBean).apply {
                                        seekOnStart =
                                            it.itemView.mVideoPlayer.getCurrentPosition()
                                    }

                                }
                            } else {
                                // Keeps the saved position of already paused players current, so
                                // the idle pass resumes from the right point.
                                if (it.itemView.mVideoPlayer.currentState == 5) {
                                    (mPictureListAdapter.data[i] as BasePictureBean).apply {
                                        seekOnStart =
                                            it.itemView.mVideoPlayer.getCurrentPosition()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })

        // Set before the adapter is attached, so the first bind can use the starting index.
        mPictureListAdapter.mPlayingPosition = mIndex

        mRvList.layoutManager = LinearLayoutManager(this)
        mPictureListAdapter.mSourceBlurryPageID = mSourceBlurryPageID
        mRvList.adapter = mPictureListAdapter
        mPictureListAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // For "home", the presenter gets the current item count as the offset: with 20
                // items loaded it asks from 20. Other sources get a load-more event, and their
                // reply arrives in onAddMoreDataPost.
                if (mSourcePage == "home") {
                    mPresenter.getVideoList(mPictureListAdapter.data.size)
                } else {
                    EventBus.getDefault()
                        .post(BigPictureListLoadMoreDataModel(mSourcePage))
                }
            }
        }, mRvList)
        // The coordinates of the last ACTION_DOWN, kept between calls of the touch listener below.
        var x = 0f
        var y = 0f
        // While the circle button dialog is showing, every touch event goes to that dialog.
        // Otherwise ACTION_DOWN clears mIsMoving, and an ACTION_MOVE more than 3 px away on either
        // axis sets it.
        mRvList.setTouchBackListener { event ->
            if (mCircleButtonDialog != null && mCircleButtonDialog?.isShowing == true) {
                mCircleButtonDialog?.onTouchEvent(event!!)
                false
            } else {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    mIsMoving = false
                    x = event.x
                    y = event.y
                    Log.d("mIsMoving", "mIsMoving")
                } else if (event?.action == MotionEvent.ACTION_MOVE) {
                    if (abs(x - (event.x)) > 3 || abs(y - event.y) > 3) {
                        mIsMoving = true
                    }
                }

                true
            }
        }
    }

    /**
     * Same extras as startFavoriteActivity, plus "type" = "isMove" and this folder as "fromId".
     * The URL is the first entry of urlList, or empty when the list is null or empty.
     */
    fun startFavoriteActivityWithMove(model: CircleButtonModel) {
        val intent = Intent(this, ChooseFavoritesActivity::class.java)
        intent.putExtra(
            "url",
            model.let {
                it.pictureModel?.urlList?.let { list ->
                    if (list.isEmpty()) "" else list[0]
                }
            } ?: ""
        )
        intent.putExtra("mediaType", 1)
        intent.putExtra("platformId", model.let { it.pictureModel?.platformId })
        intent.putExtra("id", model.let { m -> m.pictureModel?.unionId })
        intent.putExtra("type", "isMove")
        intent.putExtra("fromId", mFolderId)
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    /**
     * Set by a scroll of more than 2 px or a drag of more than 3 px, and cleared on each new touch
     * down.
     */
    internal var mIsMoving = false

    /**
     * Opens the favorites chooser for the long-pressed item with media type 1, its platform and
     * its unionId.
     */
    private fun startFavoriteActivity(model: CircleButtonModel) {
        val intent = Intent(this, ChooseFavoritesActivity::class.java)
        intent.putExtra(
            "url",
            model.let {
                it.pictureModel?.urlList?.let { list ->
                    if (list.isEmpty()) "" else list[0]
                }
            } ?: ""
        )
        intent.putExtra("mediaType", 1)
        intent.putExtra("platformId", model.let { it.pictureModel?.platformId })
        intent.putExtra("id", model.let { m -> m.pictureModel?.unionId })
        startActivity(intent)
        overridePendingTransition(R.anim.activity_pop_open, R.anim.activity_pop_stay)
    }

    internal fun onOnDialogStatusChanged(isShow: Boolean) {

    }

    fun unFollow(
        platformId: Int?,
        bloggerId: String?,
        brand: String?
    ) {
        // The header follow button passes platform 1 and an empty brand.
        mPresenter.unFollow(platformId, bloggerId, brand)
    }

    fun follow(
        platformId: Int?,
        bloggerId: String?,
        brand: String?
    ) {
        mPresenter.follow(platformId, bloggerId, brand)
    }

    /**
     * Downloads one URL. Permission denial ends in one of two toasts: a request to grant, or, when
     * the system will no longer show the prompt, directions to the app settings.
     */
    fun downloadCurrentPicture(currentUrl: String) {
        // 下载
        mDisposable = RxPermissions(this).requestEachCombined(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe {
            if (it.granted) {
                showToast("下载中", true, true)
                val collection = ArrayList<String>()
                collection.add(currentUrl)
                mPresenter.startDownload(this@PoVideoListActivity, collection)
            } else if (it.shouldShowRequestPermissionRationale) {
                ToastUtils.showToast("请先授权所需权限")
            } else {
                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
            }
        }
    }

    /**
     * Builds four callbacks for the item and shows them in one bottom dialog. It always returns
     * false.
     */
    fun showMoreDialog(
        data: BasePictureBean,
        currentUrl: String
    ): Boolean {

        if (data.detailUrls.isNullOrEmpty()) {
            data.detailUrls?.size
        }
        // Despite the label "更多" in the track log, this callback downloads currentUrl after
        // logging the click.
        val onMore: () -> Unit = {
            TrackLogManager.writeUserTrackLog(
                "imagelist_largemode",
                null,
                "更多",
                null,
                ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE,
                arrayListOf(
                    data.blogId ?: "",
                    data.unionId ?: ""
                )
            )
            downloadCurrentPicture(currentUrl)
        }
        val onReport: () -> Unit = {
            mPresenter.reportPicture(
                data.unionId ?: "",
                data.platformId ?: 0
            )
        }
        // Both dialogs delete by the item's unionId. Option 2 also passes mFolderId so only this
        // folder's entry can be removed.
        val onCollect: () -> Unit = {
            when (mType) {
                1 -> {
                    mDialogCommonThree = CommonBottomDialog(this, R.layout.dialog_delete_picture, {
                        mPresenter.deleteAllPicture(data.unionId ?: "")
                        mDialogCommonThree?.dismiss()
                    })
                    mDialogCommonThree?.show()
                }
                2 -> {
                    mDialogCommonTwo = BottomTwoTypeDialog(this, R.layout.dialog_favorites_delete_picture, {
                        mPresenter.deletePictureInFavorites(data.unionId ?: "", mFolderId)
                    }, {
                        mPresenter.deleteAllPicture(data.unionId ?: "")
                    })
                    mDialogCommonTwo?.show()
                }
            }
        }
        // Logs the click, then downloads the item's video URL through downloadAllVideo.
        val onDownloadAll: () -> Unit = {
            TrackLogManager.writeUserTrackLog(
                "imagelist_largemode",
                null,
                "更多",
                null,
                ApiConstants.PICTURE_DOWNLOAD_ALL_CLICK_EVENT_CODE,
                arrayListOf(
                    data.blogId ?: "",
                    data.unionId ?: ""
                )
            )
            downloadAllVideo(data)
        }
        mTypeDialog = BottomFourTypeDialog(
            this,
            R.layout.dialog_picture_detail,
            mType,
            false,
            onMore,
            onReport,
            onCollect,
            onDownloadAll,
            true
        )
        mTypeDialog?.show()
        return false
    }

    private fun downloadAllVideo(data: BasePictureBean) {
        // Only the single videoUrl is queued; a null URL becomes an empty string.
        val urls = arrayListOf<String>().apply {
            add(data.videoUrl ?: "")
        }
        mDisposable = RxPermissions(this).requestEachCombined(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe {
            if (it.granted) {
                showToast("下载中", true, true)
                mPresenter.startDownload(this@PoVideoListActivity, urls)
            } else if (it.shouldShowRequestPermissionRationale) {
                ToastUtils.showToast("请先授权所需权限")
            } else {
                ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
            }
        }
    }

    override fun reportSuccess() {
        ToastUtils.showToast(getString(R.string.report_success))
    }

    /**
     * Used only on the "home" path. An empty page ends load-more; otherwise the items are appended
     * and another page can be requested.
     */
    override fun onGetVideoListSuc(list: List<BasePictureBean>?) {
        if (list?.size == 0) {
            mPictureListAdapter.loadMoreEnd()
        } else {
            mPictureListAdapter.addData(list!!)
            mPictureListAdapter.loadMoreComplete()
        }
    }

    /**
     * A tag with include 0 offers to include the blogger by nickname, 1 opens
     * BloggerDetailActivity with its ID and nickname as JSON, and 2 only shows a toast. Any other
     * value does nothing.
     */
    fun onBloggerTagClick(bloggerTag: InsBlogToBloggerList) {
        when (bloggerTag.include) {
            0 -> {
                mBloggerTagDialog = BottomBloggerTagDialog(
                    this,
                    R.layout.dialog_blogger_tag
                ) {
                    showToast(getString(R.string.blogger_including), true, true)
                    mPresenter.includeBlogger(bloggerTag.nickName)
                }
                mBloggerTagDialog?.show()
            }
            1 -> {
                TrackLogManager.setSourceTag("标记")
                val intent = Intent(this, BloggerDetailActivity::class.java)
                val bloggerData = InsBloggerBean(
                    bloggerId = bloggerTag.bloggerId,
                    nickName = bloggerTag.nickName
                )
                intent.putExtra("data", GsonUtil.toJson(bloggerData))
                startActivity(intent)
            }
            2 -> {
                ToastUtils.showToast("博主收录中...")
            }
        }
    }

    override fun onIncludeBloggerSuccess(nickName: String?) {
        ToastManager.exitAnimator(mLlToast)
        mIncludeSuccessDialog =
            IncludeSuccessBloggerDialog(
                this,
                R.layout.dialog_include_blogger_success
            )
        mIncludeSuccessDialog?.show()

        // Every tag with the same nickname, in every item, moves to include 2. Later taps on those
        // tags then show the in-progress toast.
        mPictureListAdapter.data.forEach { data ->
            data.insBlogToBloggerDTOList?.forEach {
                if (it.nickName == nickName) {
                    it.include = 2
                }
            }
        }

        mPictureListAdapter.notifyDataSetChanged()
    }

    override fun onNotFondBlogger() {
        // Both this result and showError close the mLlToast layer.
        ToastManager.exitAnimator(mLlToast)
        mBloggerDialog = NotFoundBloggerDialog(
            this,
            R.layout.dialog_not_found_blogger,
            true
        )
        mBloggerDialog?.show()
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        ToastManager.exitAnimator(mLlToast)
    }

    override fun showBloggerTagListDialog(
        insBlogToBloggerDTOList: java.util.ArrayList<InsBlogToBloggerList>?,
        needRefresh: Boolean
    ) {
        // Copies the returned subscribe and include values onto the items and their nested tags.
        // Subscribe is matched by bloggerId and include by nickName. Only the beans change here;
        // no adapter notification is made.
        if (needRefresh) {
            mPictureListAdapter.data.forEach { data ->
                insBlogToBloggerDTOList?.forEach {
                    if (data.bloggerId == it.bloggerId) {
                        data.subscribe = it.subscribe
                    }
                }
                data.insBlogToBloggerDTOList?.forEach {
                    insBlogToBloggerDTOList?.forEach { tags ->
                        if (it.bloggerId == tags.bloggerId) {
                            it.subscribe = tags.subscribe
                        }
                        if (it.nickName == tags.nickName) {
                            it.include = tags.include
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the blog ID and its current tag list to the presenter.
     */
    fun showBloggerTagListDialog(
        blogId: String?,
        insBlogToBloggerDTOList: java.util.ArrayList<InsBlogToBloggerList>?
    ) {
        mPresenter.getBloggerTagFromBlog(blogId, insBlogToBloggerDTOList)
    }

    @Subscribe
    fun onBaseEventPost(event: BaseEventBean) {
        when (event.eventId) {
            // Event 75 counts only for this instance's page ID. Its Long payload replaces
            // mPlayingTime only while a resume is pending, so onResume seeks to it.
            75 -> {
                if (event.sourcePageId == mSourceBlurryPageID) {
                    val obj = event.eventObj as Long
                    Log.d("mVideoPlayer", obj.toString())
                    if (mPlayingPosition != -1) {
                        mPlayingTime = obj
                    }
                }
            }
        }
    }

    @Subscribe
    fun onBloggerFollowEventPost(event: EventBloggerFollowModel) {
        // Without a page blogger, only bound rows that have a follow button are updated: their
        // bean, their button and their nested tags. Items that are not bound keep their old
        // subscribe value.
        if (mBloggerId == "") {
            for (index in 0 until mPictureListAdapter.data.size) {
                mRvList.findViewHolderForAdapterPosition(index)?.let { viewholder ->
                    val data = mPictureListAdapter.data[index]
                    if (viewholder.itemView.mLbFollow != null) {

                        if (data.bloggerId == event.bloggerId) {
                            data.subscribe = if (event.isFollow) 1 else 0
                            if (data.subscribe == 1) {
                                viewholder.itemView.mLbFollow.changeStatus(LoadingButton.STATUS_SELECTED)
                            } else {
                                viewholder.itemView.mLbFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
                            }
                        }

                        data.insBlogToBloggerDTOList?.forEach { blog ->
                            if (blog.bloggerId == event.bloggerId) {
                                blog.subscribe = if (event.isFollow) 1 else 0
                            }
                        }
                    }
                }
            }
        } else if (mBloggerId == event.bloggerId) {
            // The page blogger's event settles the header button, which clears the loading state
            // set at click time.
            mTvFollow.isSelected = event.isFollow
            if (event.isFollow) {
                mTvFollow.changeStatus(LoadingButton.STATUS_SELECTED)
            } else {
                mTvFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
            }
        }
    }

    @Subscribe
    fun onBloggerFollowEventPost(event: EventBrandFollowModel) {
        // Every item with the same brand is updated, then all rows rebind.
        mPictureListAdapter.data.forEach { data ->
            if (data.brand == event.brand) {
                data.subscribe = if (event.isFollow) 1 else 0
            }
        }
        mPictureListAdapter.notifyDataSetChanged()

    }

    /**
     * Sticky, so a first page posted before this activity registered is still delivered. It
     * handles only isFirst events; later pages of the same type go to onAddMoreDataPost.
     */
    @Subscribe(sticky = true)
    fun onDataPost(event: BigPictureListEventDataModel) {
        if (mSourcePage.isBlank()) {
            mSourcePage = event.sourcePage
        } else if (mSourcePage != event.sourcePage) {
            return
        }
        if (event.isFirst) {
            // A copy: the source page's adapter keeps its own list, which its next pages extend.
            val data = (event.data as? ArrayList<BasePictureBean>)?.let { ArrayList(it) }
            // The copy is shallow: setting isNeedMuted changes the same bean objects the source
            // page holds.
            if (!data.isNullOrEmpty()) {
                data.forEach { bean ->
                    bean.isNeedMuted = true
                }
            }
            mPictureListAdapter.setNewData(data)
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
        // Pages are accepted only from the source page already fixed by onDataPost. A page that is
        // not an ArrayList adds nothing, but the load-more state is still updated from hasMore.
        if (mSourcePage != event.sourcePage || event.isFirst) {
            return
        }
        val data = (event.data as? ArrayList<BasePictureBean>).apply {
            this?.forEach { bean ->
                bean.isNeedMuted = true
            }
        }
        if (!data.isNullOrEmpty()) {
            mPictureListAdapter.addData(data)
        }
        if (event.hasMore) {
            mPictureListAdapter.loadMoreComplete()
        } else {
            mPictureListAdapter.loadMoreEnd()
        }
    }

    @Subscribe
    fun onBlurryPost(event: BigPictureListBlurryEventDataModel) {
        if (event.type == mSourceBlurryPageID) {
            showBlurImage()
        }
    }

    /**
     * Takes a screenshot and fades the shade in over 1000 ms from alpha 0. The screenshot is
     * blurred onto mFlContentBrand with radius 20 and sampling 2. Any exception, such as a
     * zero-sized content view, is only logged.
     */
    private fun showBlurImage() {
        try {
            mBitmap = shot()
            mViewShadeBrand.visibility = View.VISIBLE
            AnimationUtil.setAlphaShowAnimation(
                mViewShadeBrand,
                1000,
                0f
            )

            val blur = MyBlurry.with(this)
            mBlurredView = blur.blurredView
            blur.radius(20)
                .sampling(2)
                .animate(300)
                .onto(mFlContentBrand, mBitmap)
        } catch (e: Exception) {
            Log.e("showBlurImage", e.toString())
        }
    }

    @Subscribe
    fun onUpPageStatusChange(baseEventBean: BlurryEvent) {
        // Ignored unless the event is for this instance and a blur has been shown. Event 17 fades
        // the shade and the blurred view in over 200 ms from their current alpha; 16 fades them
        // out over 300 ms.
        if (baseEventBean.sourcePage == mSourceBlurryPageID) {
            if (mBlurredView != null) {
                when (baseEventBean.eventId) {
                    17 -> {
                        AnimationUtil.setAlphaShowAnimation(
                            mViewShadeBrand,
                            200,
                            mViewShadeBrand.alpha
                        )
                        mBlurredView?.let {
                            AnimationUtil.setAlphaShowAnimation(it, 200, it.alpha)
                        }
                    }

                    16 -> {
                        mBlurredView?.let {
                            AnimationUtil.setAlphaHideAnimation(it, 300, it.alpha)
                        }
                        AnimationUtil.setAlphaHideAnimation(
                            mViewShadeBrand,
                            300,
                            mViewShadeBrand.alpha
                        )
                    }

                    9 -> {
                        // Event 9 carries a Float alpha that is applied to both views directly;
                        // the screenshot bitmap is then recycled.
                        val imageAlpha = baseEventBean.eventObj as Float
                        mViewShadeBrand.alpha = imageAlpha
                        mBlurredView?.let {
                            it.alpha = imageAlpha
                            mBitmap?.recycle()
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the content view into a new ARGB_8888 bitmap of the same size, which takes 4 bytes per
     * pixel: a 1080x2340 view needs about 10 MB. Bitmap.createBitmap throws when the width or
     * height is 0.
     */
    private fun shot(): Bitmap {
        val decorView: View = this.findViewById(android.R.id.content)
        if (decorView == null)
            Log.d("decorView", "null")
        val screenshot =
            Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(screenshot)
        decorView.draw(c)
        return screenshot
    }

    /**
     * Listeners receive the source page and the first visible position before the activity closes.
     * An empty list reports RecyclerView.NO_POSITION (-1).
     */
    override fun finish() {
        val firstVisibleItem =
            (mRvList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        EventBus.getDefault().post(
            BigPictureListResultModel(
                mSourcePage,
                firstVisibleItem
            )
        )
        super.finish()
    }

    /**
     * Disposes the last permission subscription and dismisses every dialog. It then releases all
     * GSY players and writes the remembered volume back to the music stream.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
        mTypeDialog?.dismiss()
        mCircleButtonDialog?.dismiss()
        mBloggerTagDialog?.dismiss()
        mBloggerDialog?.dismiss()
        mIncludeSuccessDialog?.dismiss()
        mDialogCommonTwo?.dismiss()
        mDialogCommonThree?.dismiss()
        GSYVideoManager.releaseAllVideos()
        val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume, AudioManager.ADJUST_SAME)
    }

    override fun onResume() {
        super.onResume()
        // Portrait is forced on every resume.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Restarts only the player that onPause found playing, seeking to the saved time when
        // there is one. The index is then cleared so a later resume does not replay it.
        if (mPlayingPosition != -1) {
            mRvList.findViewHolderForAdapterPosition(mPlayingPosition)?.let {
                if (it.itemView.mVideoPlayer != null) {
                    if (mPlayingTime != -1L) {
                        it.itemView.mVideoPlayer.setSeekOnStart(mPlayingTime)
                    }
                    it.itemView.mVideoPlayer.startPlayer()
                    Log.d("mVideoPlayer", "1")
                }
            }
            mPlayingPosition = -1
            TrackLogManager.onlyChangePage("imagelist_largemode")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_po_video_list
    }


    fun getMSourceBlurryPageID(): String {
        return mSourceBlurryPageID
    }

    fun getMCircleButtonDialog(): CircleButtonDialog? {
        return mCircleButtonDialog
    }

    fun setMCircleButtonDialog(mCircleButtonDialog: CircleButtonDialog?) {
        this.mCircleButtonDialog = mCircleButtonDialog
    }

    /**
     * Action 2 or 5 opens the favorites chooser, 1 downloads every URL of the item, and 7 opens
     * the chooser in move mode. Other actions are ignored.
     */
    internal var mOnTouchEventEnd: (Int, CircleButtonModel) -> Unit = { action, model ->
        when (action) {
            2, 5 -> startFavoriteActivity(model)
            1 -> {
                // requestEachCombined emits one combined result for both storage permissions. It
                // counts as granted only when both are granted.
                mDisposable = RxPermissions(this).requestEachCombined(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe { permission ->
                    if (permission.granted) {
                        showToast("下载中", true, true)
                        // A null urlList becomes an empty list, so the presenter always gets a
                        // collection.
                        mPresenter.startDownload(this, model.pictureModel?.urlList ?: ArrayList())
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.showToast("请先授权所需权限")
                    } else {
                        ToastUtils.showToast("请先打开系统\"设置\"-\"应用权限\"打开所需相机、相册权限\"")
                    }
                }
            }
            7 -> startFavoriteActivityWithMove(model)
        }
    }

    fun getBloggerId(): String {
        return mBloggerId
    }

    fun getMGestureDownVolume(): Int {
        return mGestureDownVolume
    }

    fun setMGestureDownVolume(mGestureDownVolume: Int) {
        this.mGestureDownVolume = mGestureDownVolume
    }
}
