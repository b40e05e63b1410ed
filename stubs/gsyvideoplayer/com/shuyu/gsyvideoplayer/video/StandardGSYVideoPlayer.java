// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, a video renderer
// library), with what the app's widget/GSYVideoPlayer subclass overrides, calls and reads. It builds
// its controls in code, keeps its play state and moves its controls between UI states as calls
// and touches move it, and holds GSYVideoManager while it plays; it decodes and shows no video.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import moe.codeest.enviews.ENDownloadView;

public class StandardGSYVideoPlayer extends FrameLayout implements View.OnTouchListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final long DISMISS_CONTROL_DELAY_MS = 2500;
    private static final long PROGRESS_INTERVAL_MS = 300;

    protected int mCurrentState = -1;
    protected long mCurrentPosition;
    protected int mSeekTimePosition;
    protected long mDownPosition;
    protected int mGestureDownVolume;
    protected int mBufferPoint;
    protected long mSaveChangeViewTIme;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int mThreshold = 80;
    protected float mSeekRatio = 1;
    protected float mDownX;
    protected float mDownY;
    protected float mBrightnessData = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mHideKey;
    protected boolean mShowVKey;
    protected boolean mHadSeekTouch;
    protected boolean mHadPlay;
    protected boolean mHadPrepared;
    protected boolean mTouchingProgressBar;
    protected String mOriginUrl;
    protected String mTitle;

    protected AudioManager mAudioManager;
    protected GestureDetector gestureDetector;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            post(this::onVideoPause);
        }
    };

    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissControlTask = () -> {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            clearUi();
        }
    };
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0);
            }
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };
    private ImageView mBackButton;
    private TextView mTitleTextView;
    private View mThumbImageView;
    private long mSeekOnStart;
    private boolean mLooping;
    private boolean mRotateViewAuto = true;
    private boolean mRotateWithSystem;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The id the app's resources give this name (the app's code compares against R.id). */
    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private TextView whiteText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setPadding(dp(8), 0, dp(8), 0);
        return text;
    }

    protected void init(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        setBackgroundColor(Color.BLACK);

        FrameLayout surface = new FrameLayout(context);
        // Nothing renders into this container here; it only takes the touches that drive the seek,
        // volume and brightness gestures.
        surface.setId(idOf("surface_container"));
        surface.setOnTouchListener(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        top.addView(mBackButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mTitleTextView = whiteText(context);
        top.addView(mTitleTextView);
        mTopContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        TextView start = new TextView(context);
        start.setTextColor(Color.WHITE);
        start.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        start.setOnClickListener(v -> clickStart());
        mStartButton = start;
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mLoadingProgressBar = new ENDownloadView(context);
        addView(mLoadingProgressBar, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        mLockScreen = new ImageView(context);
        addView(mLockScreen, new LayoutParams(dp(40), dp(40), Gravity.CENTER_VERTICAL | Gravity.START));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setId(idOf("layout_bottom"));
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mCurrentTimeTextView = whiteText(context);
        bottom.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        mProgressBar.setId(idOf("progress"));
        mProgressBar.setOnTouchListener(this);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTotalTimeTextView = whiteText(context);
        bottom.addView(mTotalTimeTextView);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setId(idOf("fullscreen"));
        mFullscreenButton.setOnTouchListener(this);
        bottom.addView(mFullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    onClickUiToggle();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                clickStart();
                return true;
            }
        });

        mCurrentState = CURRENT_STATE_NORMAL;
        resetProgressAndTime();
        showUi(CURRENT_STATE_NORMAL);
    }

    // ---- what the app calls on the player ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored and nothing is opened; in the library it chooses whether the
        // video is cached while it plays.
        mOriginUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        mHadPlay = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /**
     * Stored only: with nothing decoded, this stub never reaches the end of a video, so it never
     * loops, unlike the library, which restarts playback on completion.
     */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    /**
     * Stored only, as is the flag set by setRotateWithSystem; nothing in this stub reads either of
     * them, while the library's orientation and fullscreen handling does.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    /** Where the next start begins, in ms. */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** Nothing is decoded, so no length is known. */
    public int getDuration() {
        return 0;
    }

    public int getCurrentPositionWhenPlaying() {
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE)) {
            return (int) getGsyVideoManager().getCurrentPosition();
        }
        return (int) mCurrentPosition;
    }

    public GSYVideoManager getGsyVideoManager() {
        return GSYVideoManager.instance();
    }

    public boolean isCurrentMediaListener() {
        return getGsyVideoManager().listener() == this;
    }

    public boolean isShowDragProgressTextOnSeekBar() {
        return false;
    }

    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? context : null;
    }

    // ---- playing: states move, nothing is decoded ----

    public void startPlayLogic() {
        startPrepare();
    }

    protected void startPrepare() {
        StandardGSYVideoPlayer previous = getGsyVideoManager().listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        getGsyVideoManager().setListener(this);
        getGsyVideoManager().seekTo(0);
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // The library waits for its decoder to report that it is ready; here onPrepared is posted
        // at once, so PREPAREING lasts only until the next main-loop turn, and the state check in
        // onPrepared drops the call if a pause or another player came first.
        mHandler.post(this::onPrepared);
    }

    private void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING || !isCurrentMediaListener()) {
            return;
        }
        mHadPrepared = true;
        mHadPlay = true;
        if (mSeekOnStart > 0) {
            getGsyVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mCurrentPosition = getCurrentPositionWhenPlaying();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        if (isCurrentMediaListener()) {
            getGsyVideoManager().seekTo(mCurrentPosition);
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            // another player took the media player meanwhile: start again where this one stopped
            mSeekOnStart = mCurrentPosition;
            startPrepare();
        }
    }

    /** Told by GSYVideoManager when it lets this player go. */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        cancelProgressTimer();
        cancelDismissControlViewTimer();
    }

    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        resolveUIState(state);
    }

    // ---- controls ----

    protected void resolveUIState(int state) {
        showUi(state);
        if (state == CURRENT_STATE_PLAYING) {
            startDismissControlViewTimer();
        } else {
            cancelDismissControlViewTimer();
        }
    }

    private void showUi(int state) {
        boolean thumb = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING
                || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR;
        boolean loading = state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING_BUFFERING_START;
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, loading ? View.INVISIBLE : View.VISIBLE);
        setViewShowState(mLoadingProgressBar, loading ? View.VISIBLE : View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, thumb ? View.VISIBLE : View.INVISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? View.VISIBLE : View.GONE);
        if (mBottomProgressBar.getVisibility() != View.GONE) {
            setViewShowState(mBottomProgressBar, View.INVISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (loading) {
                ((ENDownloadView) mLoadingProgressBar).start();
            } else {
                ((ENDownloadView) mLoadingProgressBar).reset();
            }
        }
        updateStartImage();
    }

    /** Hides the controls the way the current state does it. */
    private void clearUi() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingClear();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseClear();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingClear();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteClear();
                break;
            default:
                hideAllWidget();
                break;
        }
    }

    protected void onClickUiToggle() {
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            clearUi();
        } else {
            showUi(mCurrentState);
            startDismissControlViewTimer();
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void updateStartImage() {
        if (mStartButton instanceof TextView) {
            ((TextView) mStartButton).setText(mCurrentState == CURRENT_STATE_PLAYING ? "❚❚" : "▶");
        }
    }

    protected void changeUiToClear() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(mLockScreen, View.GONE);
    }

    protected void changeUiToPlayingClear() {
        changeUiToClear();
    }

    protected void changeUiToPauseClear() {
        changeUiToClear();
        updatePauseCover();
    }

    protected void changeUiToPlayingBufferingClear() {
        changeUiToClear();
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
    }

    protected void changeUiToCompleteClear() {
        changeUiToClear();
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        updateStartImage();
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    /** The pause cover would be the last decoded frame; there is none here. */
    protected void updatePauseCover() {
    }

    protected void releasePauseCover() {
    }

    /** No network listener is registered here. */
    protected void releaseNetWorkState() {
    }

    // ---- timers ----

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.postDelayed(mDismissControlTask, DISMISS_CONTROL_DELAY_MS);
    }

    protected void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
    }

    /**
     * Nothing in this class calls this, so the progress task never runs on its own here; the
     * library keeps its seek bar and time text moving on a timer while it plays.
     */
    protected void startProgressTimer() {
        cancelProgressTimer();
        mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL_MS);
    }

    protected void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelProgressTimer();
        cancelDismissControlViewTimer();
    }

    // ---- progress ----

    protected void setTextAndProgress(int secProgress) {
        setTextAndProgress(secProgress, false);
    }

    protected void setTextAndProgress(int secProgress, boolean forceChange) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        // With getDuration fixed at 0 in this stub, progress is always 0, so the bars change only
        // when forceChange is set and the total time reads 00:00; the library derives progress
        // from the real length, e.g. 30000 ms of 120000 ms gives 25.
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        setProgressAndTime(progress, secProgress, position, duration, forceChange);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        if (mHadSeekTouch) {
            return;
        }
        if (!mTouchingProgressBar && (progress != 0 || forceChange)) {
            mProgressBar.setProgress(progress);
        }
        setSecondaryProgress(secProgress);
        mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        if (progress != 0 || forceChange) {
            mBottomProgressBar.setProgress(progress);
        }
    }

    protected void setSecondaryProgress(int secProgress) {
        mProgressBar.setSecondaryProgress(secProgress);
        mBottomProgressBar.setSecondaryProgress(secProgress);
    }

    protected void resetProgressAndTime() {
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        mBottomProgressBar.setProgress(0);
        mBottomProgressBar.setSecondaryProgress(0);
        mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        mTotalTimeTextView.setText(CommonUtil.stringForTime(getDuration()));
    }

    protected void showDragProgressTextOnSeekBar(boolean fromUser, int progress) {
        if (fromUser && isShowDragProgressTextOnSeekBar() && mProgressBar.getMax() > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * getDuration() / mProgressBar.getMax()));
        }
    }

    // ---- touch gestures: seek, volume, brightness ----

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the seek bar and the fullscreen button are left to those views; with no seek
        // bar listener set in this stub, dragging the bar moves its thumb but seeks nothing,
        // whereas the library seeks when the drag stops.
        if (v.getId() == mProgressBar.getId() || v.getId() == mFullscreenButton.getId()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchSurfaceDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = event.getX() - mDownX;
                float deltaY = event.getY() - mDownY;
                if (mIsTouchWiget && !mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                touchSurfaceMove(deltaX, deltaY, event.getY());
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startDismissControlViewTimer();
                touchSurfaceUp();
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    protected void touchSurfaceDown(float x, float y) {
        mTouchingProgressBar = true;
        mDownX = x;
        mDownY = y;
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    /** Decides, once the finger has moved far enough, whether the drag seeks, or sets volume or brightness. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX <= mThreshold && absDeltaY <= mThreshold) {
            return;
        }
        if (absDeltaX >= mThreshold) {
            if (mCurrentState != CURRENT_STATE_ERROR && mCurrentState != CURRENT_STATE_NORMAL) {
                mChangePosition = true;
                mDownPosition = getCurrentPositionWhenPlaying();
            }
        } else if (mDownX < mScreenWidth * 0.5f) {
            mBrightness = true;
        } else {
            mChangeVolume = true;
            if (mAudioManager != null) {
                mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
    }

    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        int height = mScreenHeight > 0 ? mScreenHeight : 1;
        if (mChangePosition) {
            int duration = getDuration();
            // Because duration is 0 here, min(0, …) followed by max(0, …) makes the target 0 for
            // any drag, e.g. mDownPosition 5000 still gives 0, so a horizontal drag ends in
            // touchSurfaceUp seeking to 0; the library scales the drag over the real length.
            mSeekTimePosition = (int) Math.max(0, Math.min(duration,
                    mDownPosition + duration * deltaX / Math.max(1, mScreenWidth) / mSeekRatio));
            showProgressDialog(deltaX, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition,
                    CommonUtil.stringForTime(duration), duration);
        } else if (mChangeVolume && mAudioManager != null) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int delta = (int) (max * -deltaY * 3 / height);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + delta, 0);
            showVolumeDialog(-deltaY, (int) (mGestureDownVolume * 100f / Math.max(1, max) - deltaY * 300f / height));
        } else if (mBrightness && Math.abs(deltaY) > mThreshold) {
            onBrightnessSlide(-deltaY / height);
            mDownY = y;
        }
    }

    protected void touchSurfaceUp() {
        mTouchingProgressBar = false;
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
        if (mChangePosition && isCurrentMediaListener()
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            getGsyVideoManager().seekTo(mSeekTimePosition);
            mCurrentPosition = mSeekTimePosition;
        }
    }

    /** There are no gesture dialogs here: the seek time shows in the current time text. */
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        mCurrentTimeTextView.setText(seekTime);
    }

    /**
     * Empty in this stub; the library shows a dialog with the volume level for as long as the drag
     * lasts.
     */
    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    /**
     * Empty, like the other two dismiss methods, because no dialog is ever shown here; in the
     * library these close the seek, volume and brightness dialogs.
     */
    protected void dismissProgressDialog() {
    }

    protected void dismissVolumeDialog() {
    }

    protected void dismissBrightnessDialog() {
    }

    /** Moves the window's brightness by the given share of the full range. */
    protected void onBrightnessSlide(float percent) {
        Context context = getActivityContext();
        if (!(context instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        if (mBrightnessData < 0) {
            mBrightnessData = attributes.screenBrightness < 0 ? 0.5f : attributes.screenBrightness;
        }
        attributes.screenBrightness = Math.max(0.01f, Math.min(1f, mBrightnessData + percent));
        mBrightnessData = attributes.screenBrightness;
        ((Activity) context).getWindow().setAttributes(attributes);
    }
}
