// Stand-in for GSYVideoPlayer's GSYVideoManager (a video renderer library): the one shared "media
// player". It keeps the mute flag, the decoder options, the player using it and its position;
// it decodes nothing.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private boolean mNeedMute;
    private List<VideoOptionModel> mOptionModelList = new ArrayList<>();
    private StandardGSYVideoPlayer mListener;
    private long mPosition;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Stops the player in use, if any, and frees the media player. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer listener = INSTANCE.mListener;
        if (listener != null) {
            listener.onCompletion();
        }
        INSTANCE.mListener = null;
        INSTANCE.releaseMediaPlayer();
    }

    public boolean isNeedMute() {
        return mNeedMute;
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return mOptionModelList;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        mOptionModelList = optionModelList;
    }

    /** The player that holds the media player. */
    public StandardGSYVideoPlayer listener() {
        return mListener;
    }

    public void setListener(StandardGSYVideoPlayer listener) {
        mListener = listener;
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public void seekTo(long position) {
        mPosition = Math.max(0, position);
    }

    /** Nothing streams here, so nothing is buffered. */
    public int getBufferedPercentage() {
        return 0;
    }

    public void releaseMediaPlayer() {
        mPosition = 0;
    }
}
