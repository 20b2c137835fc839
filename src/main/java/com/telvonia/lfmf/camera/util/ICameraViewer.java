/*
 * Contract between the base camera activity and its subclasses: hooks supplying layout, views,
 * device credentials, handler, initial record and talk state and screen size, plus the viewer
 * actions the base activity implements.
 */
package com.telvonia.lfmf.camera.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.ImageView;

import com.microembed.displaymodule.DisplayManagerView;

public interface ICameraViewer {
    int setLayout();

    void initView();

    void initData();

    String DeviceId();

    String DevicePwd();

    DisplayManagerView displayManagerView();

    Handler setHandler();

    /**
     * Decides in onResume whether hosts are registered before login.
     */
    boolean InitStatus();

    boolean isRecord();

    boolean isTalkback();

    int getWidthPixels();

    int getHeightPixels();

    Vibrator getVibrator();

    MediaPlayer getMediaPlayer();

    void setVoice(ImageView voice);

    void takePhoto();

    boolean recordMp4();

    void startPlay();

    void initAudio();

    void InitXCloudLink(boolean status);

    void CameraViewerLogin();

    void CameraViewerVideo();
}
