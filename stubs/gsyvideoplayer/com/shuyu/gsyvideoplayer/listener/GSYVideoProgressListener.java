// Stand-in for GSYVideoPlayer's GSYVideoProgressListener (a video renderer library).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
