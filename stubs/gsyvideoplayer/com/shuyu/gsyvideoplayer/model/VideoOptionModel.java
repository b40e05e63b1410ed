// Stand-in for GSYVideoPlayer's VideoOptionModel (a video renderer library): one decoder option,
// kept by GSYVideoManager; nothing decodes here, so nothing reads it back.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    private final int category;
    private final String name;
    private final int value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}
