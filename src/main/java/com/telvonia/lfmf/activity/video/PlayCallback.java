package com.telvonia.lfmf.activity.video;

//视频播放回调
public interface PlayCallback {
    //视频播放
    void onPlayReady();
    //视频播放错误
    void onPlayError(int type, String message);
}
