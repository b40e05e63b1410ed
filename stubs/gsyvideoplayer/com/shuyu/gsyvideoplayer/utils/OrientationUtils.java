// Stand-in for GSYVideoPlayer's OrientationUtils (a video renderer library): the player's
// fullscreen button turns the activity between portrait and landscape until releaseListener.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private final StandardGSYVideoPlayer mPlayer;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        mActivity = activity;
        mPlayer = player;
        player.getFullscreenButton().setOnClickListener(v -> {
            mScreenType = mScreenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            mActivity.setRequestedOrientation(mScreenType);
        });
    }

    /** The orientation last asked for: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) or PORTRAIT (1). */
    public int getScreenType() {
        return mScreenType;
    }

    public void releaseListener() {
        mPlayer.getFullscreenButton().setOnClickListener(null);
    }
}
