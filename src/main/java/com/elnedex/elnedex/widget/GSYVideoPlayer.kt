/*
 * Extends the GSY standard player with its own touch handling, mute control and progress display.
 * onTouch sends surface touches to the base gesture helpers and also to a long-press detector that
 * runs on a thread and reports to the listener given to setLongClickListener. For seek-bar
 * touches, onTouch stops parent views from intercepting the drag. startPrepare, startPlayLogic and
 * onVideoResume each call the base method, apply mIsNeedMuted to the music stream, and copy it
 * into the shared GSYVideoManager flag 300 ms later on a new thread, so setIsNeedMuted must run
 * before those calls to take effect. The progress overrides keep the seek bar max equal to
 * duration, and the UI overrides keep a bottom bar hidden once it is GONE.
 */
package com.elnedex.elnedex.widget

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.elnedex.elnedex.R
import com.elnedex.elnedex.utils.AppUtils
import moe.codeest.enviews.ENDownloadView

/**
 * Both constructors only forward to StandardGSYVideoPlayer; the init override below finds the
 * bottom layout and installs the seek-bar listener.
 */
class GSYVideoPlayer : StandardGSYVideoPlayer {

    /**
     * Found in init and stays null when the layout has no layout_bottom view, which is why every
     * use is null-safe.
     */
    private var mLlBottom: View? = null
    /**
     * Screen coordinates of the last surface ACTION_DOWN; ACTION_MOVE compares against them to
     * decide whether the finger moved, which cancels a pending long press.
     */
    var mRawX = 0f
    var mRawY = 0f
    /**
     * Wanted mute state, true by default; the three playback entry overrides push it to the stream
     * volume and into GSYVideoManager.
     */
    var mIsNeedMuted = true

    @Volatile
    private var isLongClick = false // 是否长按
    /**
     * Set by a move beyond 0.5 px or by ACTION_UP; if true when the 600 ms sleep ends, the long
     * press is dropped.
     */
    @Volatile
    private var isMove = false //是否存在位移
    // 长按检测线程
    private var run: Thread? = null


    var mOnTouchEnd: (() -> Unit)? = null
    /**
     * Runs on the main thread when a surface press lasts 600 ms without moving or lifting; when
     * null, long presses are ignored.
     */
    private var mLongClick: View.OnLongClickListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /** 隐藏进度条 */
    fun setProgressVisibility() {
        // Hides every progress and time control plus both bottom containers, turns off
        // sensor-driven rotation in favour of following the system setting, and clears the bottom
        // layout background.
        mProgressBar.visibility = View.GONE
        mBottomProgressBar.visibility = View.GONE
        mTotalTimeTextView.visibility = View.GONE
        mCurrentTimeTextView.visibility = View.GONE
        mFullscreenButton.visibility = View.GONE
        mBottomContainer.visibility = View.GONE
        mLlBottom?.visibility = View.GONE
        setRotateViewAuto(false)
        setRotateWithSystem(true)
        mLlBottom?.background = AppUtils.getDrawable(R.drawable.empty_drawable)
    }

    /** 进度条样式*/
    fun setProgress() {
        // Only swaps the seek-bar track drawable for the app-coloured shape; position and max are
        // unchanged.
        mProgressBar.progressDrawable = AppUtils.getDrawable(R.drawable.video_layout_app_color_shape)
    }


    /** set long click */
    fun setLongClickListener(l: View.OnLongClickListener?) {
        mLongClick = l
    }

    fun getCurrentPosition(): Long {
        // Returns the position field held by the base class rather than querying the media player
        // again.
        return mCurrentPosition
    }

    /** 设置是否静音 */
    fun setIsNeedMuted(isNeedMuted: Boolean, sound: Int? = 0) {
        // Only stores the choice; the stream volume changes on the next startPrepare,
        // startPlayLogic or onVideoResume. When unmuting, sound becomes the level to restore and
        // null stores 0. For example, setIsNeedMuted(false, 7) restores 7 unless the stream is
        // already nonzero at that later call, in which case that level is kept.
        mIsNeedMuted = isNeedMuted
        if (!isNeedMuted) {
            mGestureDownVolume = sound ?: 0
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // 触屏事件
        val id = v.id
        val x = event.x
        val y = event.y
        // In locked fullscreen, any touch only toggles the controls and restarts the hide timer,
        // and the event is consumed before any gesture handling.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            onClickUiToggle()
            startDismissControlViewTimer()
            return true
        }

        // Returning false leaves the fullscreen button's touch to its normal click handling.
        if (id == R.id.fullscreen) {

            return false
        } else if (id == R.id.surface_container) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 按下
                    Log.d("MotionEvent", "1")
                    // Raw screen coordinates are saved for the movement test in ACTION_MOVE;
                    // touchSurfaceDown then lets the base class record its own gesture start.
                    mRawX = event.rawX
                    mRawY = event.rawY
                    touchSurfaceDown(x, y)

                    // Long-press detection runs on a background thread, started only when this is
                    // not a fast click and no earlier detection thread is still alive. After 600
                    // ms it fires mLongClick only if no move or release happened. The listener is
                    // posted to the main thread, and both flags are reset for the next
                    // press.
                    if (!AppUtils.isFastClick() && run?.isAlive != true) {
                        // Cleared here so that movement flagged during an earlier gesture cannot
                        // cancel this new press.
                        isMove = false
                        run = Thread {
                            // Example: press at 0 ms and a 1 px move at 200 ms sets isMove, so at
                            // 600 ms the listener is skipped; a still finger held past 600 ms
                            // fires it.
                            Thread.sleep(600)
                            if (!isMove && !isLongClick) {
                                isLongClick = true
                                v.post { mLongClick?.onLongClick(v) }
                            }
                            isLongClick = false
                            isMove = false
                        }.apply {
                            start()
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // 移动
                    val xDistance = x - mDownX
                    val yDistance = y - mDownY

                    val absDeltaX = Math.abs(xDistance)
                    val absDeltaY = Math.abs(yDistance)

                    // A move counts once any raw or view-relative offset exceeds 0.5 px. A 0.4 px
                    // jitter keeps the long press alive, while 0.6 px cancels it.
                    if (Math.abs(event.rawX - mRawX) > 0.5 || Math.abs(event.rawY - mRawY) > 0.5 || absDeltaY > 0.5 || absDeltaX > 0.5) {
                        isMove = true
                    }
                    Log.d(
                        "MotionEvent",
                        "2/" + Math.abs(event.rawX - mRawX).toString() + "/" + Math.abs(event.rawY - mRawY)
                            .toString()
                    )
                    // The gesture kind (seek, volume or brightness) is picked only while none is
                    // active and touch gestures are enabled for the current screen mode; the base
                    // helper then decides it from the absolute deltas.
                    if ((mIfCurrentIsFullscreen && mIsTouchWigetFull
                                || mIsTouchWiget && !mIfCurrentIsFullscreen)
                        && !mChangePosition && !mChangeVolume && !mBrightness
                    ) {
                        touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
                    }
                    // Runs on every move so the active gesture keeps updating; when no gesture was
                    // chosen, none of its branches act.
                    touchSurfaceMove(xDistance, yDistance, y)
                }
                MotionEvent.ACTION_UP ->{
                    // 抬起
                    isMove = true
                    startDismissControlViewTimer()
                    touchSurfaceUp()

                    Debuger.printfLog("${hashCode()}------------------------------ surface_container ACTION_UP")
                    startProgressTimer()
                    // 隐藏虚拟按键时直接消费事件
                    if (mHideKey && mShowVKey) {
                        return true
                    }
                }
            }


            // Down and move events reach the base gestureDetector, but an up event that returned
            // early above does not.
            gestureDetector.onTouchEvent(event)
        } else if (id == R.id.progress) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    cancelDismissControlViewTimer()
                    cancelProgressTimer()
                    // While the seek bar is pressed, every ancestor is told not to intercept, so
                    // scrolling containers cannot take over the drag. The timers are stopped so
                    // the controls stay visible and playback does not overwrite the bar.
                    var vpdown = parent
                    while (vpdown != null) {
                        vpdown.requestDisallowInterceptTouchEvent(true)
                        vpdown = vpdown.parent
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    cancelProgressTimer()
                    var vpmove = parent
                    while (vpmove != null) {
                        vpmove.requestDisallowInterceptTouchEvent(true)
                        vpmove = vpmove.parent
                    }
                }
                MotionEvent.ACTION_UP -> {
                    startDismissControlViewTimer()
                    Debuger.printfLog("${hashCode()}------------------------------ progress ACTION_UP")
                    startProgressTimer()
                    var vpup = parent
                    while (vpup != null) {
                        // Lifts the interception lock on the whole ancestor chain once the drag
                        // ends.
                        vpup.requestDisallowInterceptTouchEvent(false)
                        vpup = vpup.parent
                    }
                    mBrightnessData = -1f
                }
            }
        }
        // Returning false lets the view's own handling, such as the SeekBar's drag tracking, still
        // process the event.
        return false
    }


    // 手动调用播放器：暂停时恢复，否则开始播放
    fun startPlayer() {
        // The state switch below labels 5 as paused; any other state goes through startPlayLogic
        // instead of a resume.
        if (5 == mCurrentState) {
            onVideoResume()
        } else {
            startPlayLogic()
        }
    }

    /** 启动音视频渲染 */
    override fun startPrepare() {
        // The base prepare runs first. Volume is changed only when the manager's current mute flag
        // differs from mIsNeedMuted. A nonzero stream volume is saved as the restore level before
        // muting: with the stream at 6, muting saves 6 and sets 0. Unmuting while the stream is at
        // 0 restores the earlier saved level.
        super.startPrepare()
        if (GSYVideoManager.instance().isNeedMute != mIsNeedMuted) {
            var sound = (AppUtils.getAppContext()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                .getStreamVolume(AudioManager.STREAM_MUSIC)
            if (sound != 0) {
                mGestureDownVolume = sound
            }
            if (mIsNeedMuted) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume, 0)
            }

        }
        // The manager flag is updated on a new thread after 300 ms. Until then another entry call
        // still sees the old flag and repeats the volume change.
        Thread {
            Thread.sleep(300)
            GSYVideoManager.instance().isNeedMute = mIsNeedMuted
        }.start()
    }

    override fun onVideoResume() {
        // Same mute sync as startPrepare, applied after the base resume.
        super.onVideoResume()
        if (GSYVideoManager.instance().isNeedMute != mIsNeedMuted) {
            var sound = (AppUtils.getAppContext()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                .getStreamVolume(AudioManager.STREAM_MUSIC)
            if (sound != 0) {
                mGestureDownVolume = sound
            }
            if (mIsNeedMuted) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume, 0)
            }
        }
        Thread {
            Thread.sleep(300)
            GSYVideoManager.instance().isNeedMute = mIsNeedMuted
        }.start()

    }

    /** 开始加载音视频图层 */
    override fun startPlayLogic() {
        // Same mute sync as startPrepare, applied after the base play logic.
        super.startPlayLogic()
        if (GSYVideoManager.instance().isNeedMute != mIsNeedMuted) {
            var sound = (AppUtils.getAppContext()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                .getStreamVolume(AudioManager.STREAM_MUSIC)
            if (sound != 0) {
                mGestureDownVolume = sound
            }
            if (mIsNeedMuted) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
            } else {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume, 0)
            }

        }
        Thread {
            Thread.sleep(300)
            GSYVideoManager.instance().isNeedMute = mIsNeedMuted
        }.start()
    }

    fun getProgress(): Int {
        // Raw seek-bar value, on the bar's scale, whose max the seek listener keeps equal to
        // duration.
        return mProgressBar.progress
    }

    /** set progress */
    fun setProgress(time: Int) {
        // Passes time as secProgress to setTextAndProgress; the shown position is read from the
        // player, not from this argument.
        setTextAndProgress(time)
    }


    override fun init(context: Context) {
        super.init(context)
        // Looked up after the base init so the layout's views are available.
        mLlBottom = findViewById(R.id.layout_bottom)
        if (mProgressBar != null) {
            // Replaces the base seek-bar listener so the bar max follows duration and a finished
            // drag seeks straight to the bar value.
            val listener = object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Max is kept equal to duration so bar progress and seek time share one scale;
                    // with a duration of 90000, progress 45000 is the midpoint.
                    if (mProgressBar.max != duration) {
                        mBottomProgressBar.max = duration
                        mProgressBar.max = duration
                    }
                    showDragProgressTextOnSeekBar(fromUser, progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // While true, setProgressAndTime skips its updates so playback ticks do not
                    // move the thumb under the finger.
                    mHadSeekTouch = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (mVideoAllCallBack != null && isCurrentMediaListener) {
                        if (isIfCurrentIsFullscreen) {
                            Debuger.printfLog("onClickSeekbarFullscreen")
                            mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this)
                        } else {
                            Debuger.printfLog("onClickSeekbar")
                            mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this)
                        }
                    }
                    // Seeks only once playback has begun, using the bar value as the time because
                    // max equals duration. A failed seek is logged and the drag still ends.
                    if (gsyVideoManager != null && mHadPlay) {
                        try {
                            val time = (seekBar.progress).toLong()
                            gsyVideoManager.seekTo(time)
                        } catch (e: Exception) {
                            Debuger.printfWarning(e.toString())
                        }

                    }
                    mHadSeekTouch = false
                }
            }
            mProgressBar.setOnSeekBarChangeListener(listener)
        }
    }


    override fun touchSurfaceUp() {
        //显示底部进度条和触摸进度条相同
        if (mChangePosition) {
            if (mBottomProgressBar != null)
                mBottomProgressBar.progress = mSeekTimePosition
        }
        mTouchingProgressBar = false
        dismissProgressDialog()
        dismissVolumeDialog()
        dismissBrightnessDialog()

        // A swipe seek is applied only while playing or paused. Callbacks fire for the first
        // active gesture kind, checked in the order seek, brightness, volume.
        if (mChangePosition && gsyVideoManager != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            try {
                gsyVideoManager.seekTo(mSeekTimePosition.toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (mProgressBar != null)
                mProgressBar.progress = mSeekTimePosition
            if (mVideoAllCallBack != null && isCurrentMediaListener) {
                Debuger.printfLog("onTouchScreenSeekPosition")
                mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this)
            }
        } else if (mBrightness) {
            if (mVideoAllCallBack != null && isCurrentMediaListener) {
                Debuger.printfLog("onTouchScreenSeekLight")
                mVideoAllCallBack.onTouchScreenSeekLight(mOriginUrl, mTitle, this)
            }
        } else if (mChangeVolume) {
            if (mVideoAllCallBack != null && isCurrentMediaListener) {
                Debuger.printfLog("onTouchScreenSeekVolume")
                mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this)
            }
        }
    }

    override fun showDragProgressTextOnSeekBar(fromUser: Boolean, progress: Int) {
        // Shows the dragged time live in the current-time label by scaling bar units to duration.
        // Since max normally equals duration, progress 30000 of max 60000 with duration 60000
        // gives 30000. A max of 0 shows 0 instead of dividing, and the Long product avoids Int
        // overflow.
        if (fromUser && isShowDragProgressTextOnSeekBar) {
            val max = duration
            if (mCurrentTimeTextView != null) {
                val time = if (mProgressBar.max > 0) (progress.toLong() * max / mProgressBar.max).toInt() else 0
                mCurrentTimeTextView.text = CommonUtil.stringForTime(time)
            }
        }
    }

    override fun setTextAndProgress(secProgress: Int, forceChange: Boolean) {
        // The player's current position serves as both the bar progress and the shown time.
        val position = currentPositionWhenPlaying
        val duration = duration
        //设置进度和时间
        setProgressAndTime(position, secProgress, position, duration, forceChange)
    }

    /**
     * The progress listener hears every tick while playing, even when the view updates below are
     * skipped.
     */
    override fun setProgressAndTime(progress: Int, secProgress: Int, currentTime: Int, totalTime: Int, forceChange: Boolean) {
        var secProgress = secProgress
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime)
        }
        //控件未初始化，不更新进度
        if (mProgressBar == null || mTotalTimeTextView == null || mCurrentTimeTextView == null) {
            return
        }
        //当前处于滑动进度中
        if (mHadSeekTouch) {
            return
        }

        if (!mTouchingProgressBar) {
            // A progress of 0 is ignored unless forced, so a momentary zero position does not snap
            // the bar back.
            if (progress != 0 || forceChange)
                mProgressBar.progress = progress
        }
        // A positive buffered percentage from the manager, scaled to the bar max, replaces the
        // given secondary progress.
        secProgress = if (gsyVideoManager.bufferedPercentage > 0) (gsyVideoManager.bufferedPercentage.toLong() * mProgressBar.max / 100).toInt() else secProgress
        // Example: bufferedPercentage 25 with a bar max of 60000 gives 15000; at 0, the caller's
        // secProgress is used unchanged.
        setSecondaryProgress(secProgress)

        //设置全屏和非全屏的总时间和当前时间
        mTotalTimeTextView.text = CommonUtil.stringForTime(totalTime)
        // A zero current time keeps the previous label text instead of resetting it.
        if (currentTime > 0)
            mCurrentTimeTextView.text = CommonUtil.stringForTime(currentTime)

        //设置底部进度和次要进度
        if (mBottomProgressBar != null) {
            // Same zero guard as the seek bar, so both bars stay in step.
            if (progress != 0 || forceChange)
                mBottomProgressBar.progress = progress
            setSecondaryProgress(secProgress)
        }
    }
    override fun setStateAndUi(state: Int) {
        // The state is stored before the switch so resolveUIState sees it. Idle (only for the
        // current media listener), completion and error clear mHadPrepared, so the player must
        // prepare again.
        mCurrentState = state
        if (state == 0 && isCurrentMediaListener || state == 6 || state == 7) {
            mHadPrepared = false
        }
        when (mCurrentState) {
            // 普通状态
            0 -> {
                // Only when this view is the current media listener does it release the media
                // player, pause cover and audio focus; the network-state release runs either way.
                if (isCurrentMediaListener) {
                    cancelProgressTimer()
                    gsyVideoManager.releaseMediaPlayer()
                    releasePauseCover()
                    mBufferPoint = 0
                    mSaveChangeViewTIme = 0
                    mAudioManager?.abandonAudioFocus(onAudioFocusChangeListener)
                }
                releaseNetWorkState()
            }
            // 准备中
            1 -> resetProgressAndTime()
            // 播放中
            2 -> if (isCurrentMediaListener) {
                startProgressTimer()
            }
            // 暂停
            5 -> startProgressTimer()
            // 播放完成
            6 -> {
                cancelProgressTimer()
                if (mProgressBar != null) {
                    // On completion both bars jump to full and the current time copies the total
                    // text, even if the last tick fell short.
                    mProgressBar.progress = mProgressBar.max
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.text = mTotalTimeTextView.text
                }
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.progress = mBottomProgressBar.max
                }
            }
            // 错误
            7 -> if (isCurrentMediaListener) {
                gsyVideoManager.releaseMediaPlayer()
            }
        }
        // resolveUIState then applies the control visibility for the new state.
        resolveUIState(state)
    }

    override fun touchSurfaceMove(deltaX: Float, deltaY: Float, y: Float) {
        var curWidth = 0
        var curHeight = 0
        // Screen width and height are swapped in landscape so curWidth and curHeight match the
        // current orientation; with no activity context, both stay 0.
        if (activityContext != null) {
            curWidth = if (CommonUtil.getCurrentScreenLand(activityContext as Activity?))
                mScreenHeight
            else
                mScreenWidth
            curHeight = if (CommonUtil.getCurrentScreenLand(activityContext as Activity?))
                mScreenWidth
            else
                mScreenHeight
        }
        if (mChangePosition) {
            val totalTimeDuration = duration
            // A full-width swipe moves by duration divided by mSeekRatio. With duration 600000,
            // width 1080 and ratio 1, a 108 px swipe from 100000 gives 160000. The result is then
            // clamped to 0..duration.
            mSeekTimePosition = (mDownPosition + (totalTimeDuration * deltaX) / curWidth / mSeekRatio).toInt()
            if (mSeekTimePosition > totalTimeDuration) {
                mSeekTimePosition = totalTimeDuration
            }
            val seekTime = CommonUtil.stringForTime(mSeekTimePosition)
            val totalTime = CommonUtil.stringForTime(totalTimeDuration)
            if (mSeekTimePosition < 0) {
                mSeekTimePosition = 0
            }
            showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration)
        } else if (mChangeVolume) {
            val changeY = -deltaY

            val max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Swiping up raises the volume, and a third of the screen height covers the full
            // range. With max 15 and height 1800, a 300 px upward swipe gives 15*300*3/1800 = 7.5,
            // truncated to 7.
            val deltaV = (max * changeY * 3 / curHeight).toInt()

            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0)
            //dialog中显示百分比
            val volumePercent = (mGestureDownVolume * 100 / max + changeY * 3 * 100 / curHeight.toFloat()).toInt()
            showVolumeDialog(-changeY, volumePercent)
        } else if (mBrightness) {
            // Brightness changes in steps once the vertical move passes mThreshold; resetting
            // mDownY makes the next step relative to this one.
            if (Math.abs(deltaY) > mThreshold) {
                onBrightnessSlide(-deltaY / curHeight)
                mDownY = y
            }
        }
    }



    /**
     * Completion layout with controls cleared: the start button and thumbnail show and the other
     * controls hide.
     */
    override fun changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear")
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.VISIBLE)
        setViewShowState(mLoadingProgressBar, View.INVISIBLE)
        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
        // A bottom bar set to GONE, as setProgressVisibility does, stays hidden here and in the
        // other clear layouts; otherwise it is shown.
        if (mBottomProgressBar.visibility != View.GONE) {
            setViewShowState(mBottomProgressBar, View.VISIBLE)
        }
        setViewShowState(mLockScreen, if (mIfCurrentIsFullscreen && mNeedLockFull) View.VISIBLE else View.GONE)
        if (mLoadingProgressBar is ENDownloadView) {
            (mLoadingProgressBar as ENDownloadView).reset()
        }
        updateStartImage()
    }

    override fun changeUiToPlayingBufferingClear() {
        Debuger.printfLog("changeUiToPlayingBufferingClear")
        setViewShowState(mTopContainer, View.INVISIBLE)
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mStartButton, View.INVISIBLE)
        setViewShowState(mLoadingProgressBar, View.VISIBLE)
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE)
        if (mBottomProgressBar.visibility != View.GONE) {
            setViewShowState(mBottomProgressBar, View.VISIBLE)
        }
        setViewShowState(mLockScreen, View.GONE)
        if (mLoadingProgressBar is ENDownloadView) {
            if ((mLoadingProgressBar as ENDownloadView).currentState == 0) {
                (mLoadingProgressBar as ENDownloadView).start()
            }
        }
        updateStartImage()
    }

    override fun changeUiToPlayingClear() {
        Debuger.printfLog("changeUiToPlayingClear")
        // Reuses the base clear layout, then applies the bottom-bar rule.
        changeUiToClear()
        if (mBottomProgressBar.visibility != View.GONE) {
            setViewShowState(mBottomProgressBar, View.VISIBLE)
        }
    }

    override fun changeUiToPauseClear() {
        Debuger.printfLog("changeUiToPauseClear")
        changeUiToClear()
        if (mBottomProgressBar.visibility != View.GONE) {
            setViewShowState(mBottomProgressBar, View.VISIBLE)
        }
        // The pause cover is refreshed after the controls are hidden.
        updatePauseCover()
    }

    /**
     * Hides the containers and start button but keeps the bottom bar visible unless it was set to
     * GONE.
     */
    override fun hideAllWidget() {
        setViewShowState(mBottomContainer, View.INVISIBLE)
        setViewShowState(mTopContainer, View.INVISIBLE)

        if (mBottomProgressBar.visibility != View.GONE) {
            setViewShowState(mBottomProgressBar, View.VISIBLE)
        }
        setViewShowState(mStartButton, View.INVISIBLE)
    }

}
