/*
 * Plays one video full screen, looping, from an intent that gives its URL, cover image, start
 * position, source id and mute flag. initWidget sets up the player and the rotation helper, and
 * loadData then seeks and starts playback. Each pause reports the current position and the source
 * id over EventBus to any subscriber.
 */
package com.elnedex.elnedex.mvp.home.view.activity

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseActivity
import com.elnedex.elnedex.base.BaseEventBean
import com.elnedex.elnedex.utils.GlideUtil
import com.elnedex.elnedex.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_play_video.*

import org.greenrobot.eventbus.EventBus

class TrendVideoActivity : BaseActivity() {

    private var mStartTime = 0L //文章中视频的起播位置
    private var mPosition = 0L
    private var mSourceId = ""
    /**
     * lateinit and set only in initWidget, so onBackPressed and onDestroy throw if they run before
     * it.
     */
    private lateinit var orientationUtils: OrientationUtils  //旋转屏幕的辅助工具类

    override fun getLayoutId(): Int {
        return R.layout.activity_play_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, Color.BLACK, 0)
        StatusBarUtil.setDarkMode(this)
    }

    override fun initWidget() {
        super.initWidget()
        mSourceId = intent.getStringExtra("sourceId") ?: ""
        mStartTime = intent.getLongExtra("startTime", 0)
        Log.d("mStartTime", mStartTime.toString())
        val cover = intent.getStringExtra("cover")
        val videoUrl = intent.getStringExtra("video")
        mViewPlay.setUp(videoUrl, true, "")
        val imageView = ImageView(this@TrendVideoActivity)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtil.loadImage(cover, imageView)
        mViewPlay.thumbImageView = imageView
        mViewPlay.titleTextView.visibility = View.GONE
        mViewPlay.backButton.visibility = View.GONE
        mTvBack.setOnClickListener {
            finish()
        }
        //初始化旋转工具类
        orientationUtils = OrientationUtils(this, mViewPlay)

        //隐藏全屏按钮
        mViewPlay.fullscreenButton.visibility = View.GONE
        //设置能否滑动调整音量和亮度
        mViewPlay.setIsTouchWiget(true)
        mViewPlay.setProgress()
        //是否循环播放
        mViewPlay.setLooping(true)
        // The player's own back button is hidden, but a click on it still goes through the same
        // back handling below.
        mViewPlay.backButton.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        val isMuted = intent.getBooleanExtra("isMuted", false)
        val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mViewPlay.setIsNeedMuted(isMuted, am.getStreamVolume(AudioManager.STREAM_MUSIC))
        val videoManager = GSYVideoManager.instance()
        videoManager.setNeedMute(true)
    }

    override fun loadData() {
        super.loadData()
        // A start time of 0 means play from the beginning, so no seek is set.
        if (mStartTime != 0L) {
            mViewPlay.setSeekOnStart(mStartTime)
        }
        mViewPlay.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        // Pausing first means the position read next is where playback actually stopped.
        mViewPlay.onVideoPause()
        mPosition = mViewPlay.getCurrentPosition()
        // Posted on every pause, not only on exit, so a subscriber also gets the position when the
        // app goes to the background.
        EventBus.getDefault().post(BaseEventBean(75, mPosition, mSourceId))
    }

    override fun onResume() {
        super.onResume()
        mViewPlay.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the shared player only while this screen still holds it: a list that opened this
        // screen takes it back in its onResume, which runs before this.
        if (GSYVideoManager.instance().listener() == mViewPlay) GSYVideoManager.releaseAllVideos()
        orientationUtils.releaseListener()
    }

    override fun onBackPressed() {
        // While the rotation helper reports screenType 0, back becomes a click on the fullscreen
        // button, which is hidden but still clickable, and the screen stays open; any other value
        // closes it normally.
        if (orientationUtils.screenType == 0) {
            mViewPlay.fullscreenButton.performClick()
            return
        }
        super.onBackPressed()
    }
}
