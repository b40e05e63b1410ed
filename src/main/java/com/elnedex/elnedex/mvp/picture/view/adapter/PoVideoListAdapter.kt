/*
 * Binds each post (a BasePictureBean) into a list row with a looping video player, author header,
 * follow button and action icons. convert hands each row to initView, which first sizes and
 * prepares the player through init and then wires the row's click handlers. Follow, unfollow,
 * download, mute and the more dialog are delegated to PoVideoListActivity, while favorites,
 * blogger detail and trend video open other screens by Intent. Rows share two adapter fields:
 * mIsNeedMuted, pushed into the global GSYVideoManager on every bind, and mPlayingPosition, a
 * one-shot request to start playback at that position. attachEvent must run before any long press,
 * because the callback it sets is lateinit.
 */
package com.elnedex.elnedex.mvp.picture.view.adapter

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseCustomLoadMoreAdapter
import com.elnedex.elnedex.constants.ApiConstants
import com.elnedex.elnedex.mvp.blogger.view.BloggerDetailActivity
import com.elnedex.elnedex.mvp.favorites.view.activity.ChooseFavoritesActivity
import com.elnedex.elnedex.mvp.home.model.BasePictureBean
import com.elnedex.elnedex.mvp.home.view.activity.TrendVideoActivity
import com.elnedex.elnedex.mvp.ins.model.InsBloggerBean
import com.elnedex.elnedex.mvp.picture.view.activity.PoVideoListActivity
import com.elnedex.elnedex.utils.AppUtils
import com.elnedex.elnedex.utils.DateUtils
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.GsonUtil
import com.elnedex.elnedex.widget.FolderTextView
import com.elnedex.elnedex.widget.GSYVideoPlayer
import com.elnedex.elnedex.widget.IconFontTextView
import com.elnedex.elnedex.widget.LoadingButton
import com.elnedex.elnedex.widget.TrackLogManager
import com.elnedex.elnedex.widget.circlebutton.CircleButtonModel

class PoVideoListAdapter(activity: PoVideoListActivity, layoutRes: Int) :
    BaseCustomLoadMoreAdapter<BasePictureBean, BaseViewHolder>(layoutRes) {

    private var mActivity: PoVideoListActivity = activity

    var mSourceBlurryPageID = "" //数据来源页面
    /**
     * Adapter position whose player should start when it is next bound; -1 means no request. init
     * clears it back to -1 once used, so it fires only once.
     */
    var mPlayingPosition = -1

    private var orientationUtils: OrientationUtils? = null

    /**
     * Mute choice shared by every row; it starts muted and is flipped by the silence icon on any
     * row.
     */
    var mIsNeedMuted = true

    override fun convert(helper: BaseViewHolder, item: BasePictureBean) {
        initView(helper, item)
    }

    /**
     * Receives the bubble model built on a long press; if attachEvent has not been called yet,
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnTouch: (CircleButtonModel) -> Unit

    fun attachEvent(function: (CircleButtonModel) -> Unit) {
        this.mOnTouch = function
    }

    /**
     * Runs on every bind, including recycled views, so each listener and visibility is set again
     * here to drop state left by the previous item.
     */
    private fun initView(helper: BaseViewHolder, data: BasePictureBean) {
        with(helper.itemView) {
            val mViewPlay = this.findViewById<GSYVideoPlayer>(R.id.mVideoPlayer)
            mViewPlay.isLooping = true
            // init has to run before the listeners below because it calls setUp on the player and
            // may start playback for mPlayingPosition.
            init(mViewPlay, helper, data)
            val mTvDate = this.findViewById<TextView>(R.id.mTvDate)
            mTvDate.text = DateUtils.formatToYMD(data.sourceTime)
            mViewPlay?.tag = data.unionId
            // A long press packs the video URL, ids and adapter position into a PictureModel,
            // wraps it in a CircleButtonModel with the player's last raw touch coordinates and the
            // [1, 2] array from createEvents, and hands it to mOnTouch.
            mViewPlay?.setLongClickListener { v ->
                val mData = arrayListOf<String>()

                mData.add(data.videoUrl ?: "")
                val mEvent = createEvents()
                Log.d("MotionEvent","3/"+this.findViewById<GSYVideoPlayer>(R.id.mVideoPlayer).mRawX.toString()+"/"+this.findViewById<GSYVideoPlayer>(R.id.mVideoPlayer).mRawY.toString())
                val mModel =
                    CircleButtonModel.PictureModel(
                        mData,
                        data.unionId ?: "",
                        data.platformId ?: 0,
                        helper.adapterPosition,
                        data.blogId
                    )
                // 通知弹出气泡
                 val mCircle =
                     CircleButtonModel(this.findViewById<GSYVideoPlayer>(R.id.mVideoPlayer).mRawX, this.findViewById<GSYVideoPlayer>(R.id.mVideoPlayer).mRawY, this, mModel, mEvent)
                 // Posting to the UI thread keeps the callback on the main thread whichever thread
                 // the player reports the long press from.
                 mActivity.runOnUiThread {
                     this@PoVideoListAdapter.mOnTouch(mCircle)
                 }


                // Returning true consumes the long press, so no normal click is delivered after
                // it.
                true
            }
            val mIconSlience = findViewById<ImageView>(R.id.mIconSlience)
            // Only the flag and the activity are updated here; the manager and the icon pick up
            // the new value when rows are bound again.
            mIconSlience.setOnClickListener {
                mIsNeedMuted = !mIsNeedMuted
                mActivity.setIsNeedMuted()
            }
            val videoManager = GSYVideoManager.instance()

            // GSYVideoManager is a single shared instance, so each bind brings its mute state in
            // line with mIsNeedMuted and only writes when the two differ.
            if (videoManager.isNeedMute != mIsNeedMuted) {
                videoManager.setNeedMute(mIsNeedMuted)
            }

            // Clearing first cancels any Glide request still pending on this recycled ImageView,
            // so an older icon load cannot land over the new one.
            Glide.with(findViewById<ImageView>(R.id.mIconSlience)).clear(findViewById<ImageView>(R.id.mIconSlience))
            if (mIsNeedMuted) {
                Glide.with(findViewById<ImageView>(R.id.mIconSlience))
                    .load(R.drawable.icon_slience)
                    .into(findViewById<ImageView>(R.id.mIconSlience))
            } else {
                Glide.with(findViewById<ImageView>(R.id.mIconSlience))
                    .load(R.drawable.icon_no_slience)
                    .into(findViewById<ImageView>(R.id.mIconSlience))
            }

            val mLbFollow = findViewById<LoadingButton>(R.id.mLbFollow)
            // Only subscribe == 1 counts as followed; null or any other value shows the button
            // unselected.
            if (data.subscribe != null && data.subscribe == 1) {
                mLbFollow.changeStatus(LoadingButton.STATUS_SELECTED)
            } else {
                mLbFollow.changeStatus(LoadingButton.STATUS_UNSELECTED)
            }
            mLbFollow.setOnClickListener {
                val bean = data
                // The button enters STATUS_LOADING before the activity call, and since the when
                // has no loading branch, further taps do nothing until the activity changes the
                // status again.
                when (mLbFollow.mCurrentStatus) {
                    LoadingButton.STATUS_SELECTED -> {
                        mLbFollow.changeStatus(LoadingButton.STATUS_LOADING)
                        // 取消关注
                        this@PoVideoListAdapter.mActivity.unFollow(
                            bean.platformId,
                            bean.bloggerId,
                            bean.brand
                        )
                    }
                    LoadingButton.STATUS_UNSELECTED -> {
                        mLbFollow.changeStatus(LoadingButton.STATUS_LOADING)
                        // 关注
                        this@PoVideoListAdapter.mActivity.follow(
                            bean.platformId,
                            bean.bloggerId,
                            bean.brand
                        )
                    }
                }
            }

            val mTvDes = findViewById<FolderTextView>(R.id.mTvDes)
            mTvDes.text = data.textContent

            // 设置头像
            if (data.avatar == "") {
                var url = ""
                data.insBlogToBloggerDTOList?.forEach {
                    if (url == "" && !it.headImg.isNullOrEmpty()) {
                        url = it.headImg!!
                    }
                }
                GlideUtil.loadUserCircle(
                    url,
                    findViewById<ImageView>(R.id.mIvHeader)
                )
            } else {
                GlideUtil.loadUserCircle(
                    data.avatar,
                    findViewById<ImageView>(R.id.mIvHeader)
                )
            }
            val mTvName = findViewById<TextView>(R.id.mTvName)
            mTvName.text = data.brand
            val mTvIconCollect = findViewById<IconFontTextView>(R.id.mTvIconCollect)
            mTvIconCollect.setOnClickListener {
                val list = arrayListOf<String>()
                list.add(data.blogId ?: "")
                list.add(data.unionId ?: "")
                TrackLogManager.writeUserTrackLog(//点击收藏
                    "imagelist_largemode",
                    code = ApiConstants.PICTURE_COLLECT_CLICK_EVENT_CODE,
                    list = list
                )
                val mCollectDIntent =
                    Intent(mActivity, ChooseFavoritesActivity::class.java)
                // The track log above is written even when this check returns before the favorites
                // screen opens.
                if (mData == null) return@setOnClickListener
                val mImageUrl = data.mainUrl
                // The favorites screen receives mediaType 1 along with the cover url (mainUrl),
                // platformId and unionId.
                mCollectDIntent.putExtra("mediaType", 1)
                mCollectDIntent.putExtra("url", mImageUrl)
                mCollectDIntent.putExtra("platformId", data.platformId)
                mCollectDIntent.putExtra("id", data.unionId)
                mActivity.startActivity(mCollectDIntent)
                mActivity.overridePendingTransition(
                    R.anim.activity_pop_open,
                    R.anim.activity_pop_stay
                )
            }
            val mTvIconDown = findViewById<IconFontTextView>(R.id.mTvIconDown)
            mTvIconDown.setOnClickListener {
                val list = arrayListOf<String>()
                list.add(data.blogId ?: "")
                list.add(data.unionId ?: "")
                TrackLogManager.writeUserTrackLog(//点击下载
                    "imagelist_largemode",
                    code = ApiConstants.PICTURE_DOWNLOAD_CLICK_EVENT_CODE,
                    list = list
                )
                mActivity.downloadCurrentPicture(data.videoUrl ?: "")
            }
            val mTvIconMore = findViewById<IconFontTextView>(R.id.mTvIconMore)
            mTvIconMore.setOnClickListener {
                mActivity.showMoreDialog(data, data.videoUrl ?: "")
            }
            val mIvSearchVideo = findViewById<ImageView>(R.id.mIvSearchVideo)
            mIvSearchVideo.setOnClickListener {
                // 防抖
                if (AppUtils.isFastClick()) {
                    return@setOnClickListener
                }
                val intent =
                    Intent(mActivity, TrendVideoActivity::class.java)
                intent.putExtra("cover", data.mainUrl)
                intent.putExtra("video", data.videoUrl)
                intent.putExtra("isMuted", mIsNeedMuted)
                intent.putExtra(
                    "sourceId",
                    mActivity.getMSourceBlurryPageID()
                )
                // The position comes from the global GSYVideoManager, which means it belongs to
                // whichever video that manager is playing at the time of the tap.
                intent.putExtra(
                    "startTime",
                    GSYVideoManager.instance().currentPosition
                )
                mActivity.startActivity(intent)
            }
            val mViewClickBg = findViewById<View>(R.id.mViewClickBg)
            mViewClickBg.setOnClickListener {
                startToBloggerOrBrandDetail(data)
            }
            // This check comes last, so a non-empty blogger id from the activity hides the follow
            // button even though its status was set above.
            if (mActivity.getBloggerId() != "") {
                findViewById<LoadingButton>(R.id.mLbFollow).visibility = View.GONE
            } else {
                findViewById<LoadingButton>(R.id.mLbFollow).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Always returns [1, 2]: index 0 gets 1 and every other index gets 2. That array is attached
     * to the long-press CircleButtonModel.
     */
    fun createEvents(): IntArray {
        val result = IntArray(2)
        val length = result.size
        for (i in 0 until length) {
            result[i] =
                if (i == 0) 1 else 2
        }
        return result
    }

    private fun init(mViewPlay: GSYVideoPlayer, helper: BaseViewHolder, item: BasePictureBean) {
        val imageLayoutParams = mViewPlay.layoutParams
        // The player fills the screen width, and its height keeps the item's aspect ratio, e.g.
        // screen 1080 with an item of 720x1280 gives 1080 * (1280 / 720) = 1920. When height is
        // null the ratio becomes 0, so the player's height is 0.
        imageLayoutParams.width = AppUtils.getScreenWidth()
        imageLayoutParams.height =
            (AppUtils.getScreenWidth() * ((item.height?.toDouble() ?: 0.toDouble()) /
                    (item.width?.toDouble() ?: 0.toDouble()))).toInt()

        val url=item.mainUrl

        mViewPlay.setUp(item.videoUrl, true, "")

        //预览图
        val imageView = ImageView(mActivity)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The cover is loaded from mainUrl into a new center-cropped ImageView that serves as the
        // player's thumbnail until the video plays.
        url.let { GlideUtil.loadImage(it, imageView) }
        mViewPlay.setThumbImageView(imageView)

        val titleTextView = mViewPlay.getTitleTextView()
        titleTextView.visibility = View.GONE


        //设置返回按键功能
        val backButton = mViewPlay.getBackButton()
        backButton.visibility = View.VISIBLE
        mViewPlay.setIsTouchWiget(true)

        //设置返回按键功能
        val backButton2 = mViewPlay.getBackButton()
        // Both lookups return the same back button, so the visibility set last here, GONE, is the
        // one that applies.
        backButton2.visibility = View.GONE
        mViewPlay.setProgressVisibility()
        // The player gets the shared mute choice together with the activity's gesture-down volume
        // value.
        mViewPlay.setIsNeedMuted(mIsNeedMuted,mActivity.getMGestureDownVolume())
        // Resetting to -1 before startPlayer means a later rebind of this row will not start it
        // again.
        if (mPlayingPosition == helper.adapterPosition) {
            mPlayingPosition = -1
            mViewPlay.startPlayer()
        }

    }

    /**
     * 进入达人/品牌主页
     * 达人或者品牌都走这个方法
     */
    private fun startToBloggerOrBrandDetail(data: BasePictureBean) {
        // The blogger detail screen receives one JSON string under "data", built from the item's
        // bloggerId, avatar, subscribe and brand, with the brand used as nickName.
        mActivity.startActivity(Intent(mActivity, BloggerDetailActivity::class.java).apply {
            putExtra(
                "data",
                GsonUtil.toJson(
                    InsBloggerBean(
                        bloggerId = data.bloggerId,
                        headImg = data.avatar,
                        subscribe = data.subscribe,
                        nickName = data.brand
                    )
                )
            )
        })
    }
}
