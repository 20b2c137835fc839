/*
 * Drives the shared VideoPlayer through a DisplayManagerView and a set of buttons. Creating the
 * view releases any earlier session, initialises the player for the first device and logs in. The
 * buttons record device audio, record the screen, take a photo, switch to landscape full screen,
 * or release and reconnect to the first or second device. onDestroyView releases the player again.
 */
package com.telvonia.lfmf.activity.video;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.microembed.displaymodule.DisplayManagerView;

import java.util.Map;

public class VideoLeftFragment extends Fragment implements View.OnClickListener {
    private Button changeOrientationButton;//切换成手机横屏模式
    private Button startVoiceButton;//开始录音
    private Button endVoiceButton;//结束录音
    private Button startRecordingButton;//开始录屏
    private Button endRecordingButton;//结束录屏
    private Button takePhotoButton;//拍照
    private Button startButton;//第一次摄像兼实时播放
    private Button startNextButton;//第二次摄像兼实时播放
    private DisplayManagerView displayView;

    private VideoPlayer playerHelper;
    //录屏-------------
    private Map recordResult;

    private RelativeLayout topLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("VideoLeftFragment", "onCreateView:------>>>>>>>  ");
        View view = inflater.inflate(R.layout.fragment_video_left, container, false);
        displayView = (DisplayManagerView) view.findViewById(R.id.dmv_view_one_play);
        startButton = (Button) view.findViewById(R.id.bt_view_play_one_start);
        startNextButton = (Button) view.findViewById(R.id.bt_view_play_one_start_next);
        takePhotoButton = (Button) view.findViewById(R.id.bt_view_play_one_take_photo);
        endRecordingButton = (Button) view.findViewById(R.id.bt_view_play_one_end_recoding);
        startRecordingButton = (Button) view.findViewById(R.id.bt_view_play_one_start_recoding);
        endVoiceButton = (Button) view.findViewById(R.id.bt_view_play_one_end_voice);
        startVoiceButton = (Button) view.findViewById(R.id.bt_view_play_one_start_voice);
        changeOrientationButton = (Button) view.findViewById(R.id.bt_view_play_one_change_h);
        topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
        changeOrientationButton.setOnClickListener(this);
        startVoiceButton.setOnClickListener(this);
        endVoiceButton.setOnClickListener(this);
        startRecordingButton.setOnClickListener(this);
        endRecordingButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        startNextButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        // Makes the hardware volume keys adjust the system stream while the host activity is in
        // front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        playerHelper = VideoPlayer.getInstance();
        // Release comes before init so any session the singleton still holds from an earlier view
        // is closed first; the two reconnect buttons repeat this release, init, login sequence.
        playerHelper.release();
        playerHelper.init(getActivity(), displayView, "YOUR_DEVICE_ID_1", "YOUR_DEVICE_KEY_1");
        playerHelper.cameraViewerLogin();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("VideoLeftFragment", "onResume:------>>>>>>> ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_view_play_one_change_h:
                //切换成全屏模式---横屏
                DisplayMetrics dm = new DisplayMetrics();
                int screenHeight = dm.heightPixels;
                int screenWidth = dm.widthPixels;
                // Forces landscape and enters full screen through WindowUtil before resizing the
                // player.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                WindowUtil.enterFullScreen(getActivity());
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the display view takes its
                // parent's full width and height.
                ViewGroup.LayoutParams playerParams = new RelativeLayout.LayoutParams(-1, -1);
                displayView.setLayoutParams(playerParams);//播放器
                break;
            case R.id.bt_view_play_one_start_voice://开始录音
                playerHelper.startDeviceRecord();
                break;
            case R.id.bt_view_play_one_end_voice://结束录音
                playerHelper.stopDeviceRecord();
                break;
            case R.id.bt_view_play_one_start_recoding://开始录屏
                // The recording size is the screen's pixel size read at press time, so after a
                // switch to landscape the width and height come out swapped, for example 1920 by
                // 1080 instead of 1080 by 1920.
                int recordingWidth = getResources().getDisplayMetrics().widthPixels;
                int recordingHight = getResources().getDisplayMetrics().heightPixels;
                recordResult = playerHelper.startLocalRecording(recordingWidth, recordingHight);//开始录屏
                Log.d("VideoLeftFragment", "onClick:开始录屏--- "+ recordResult);
                break;
            case R.id.bt_view_play_one_end_recoding://结束录屏并保存视频
                // Passes the last start result as it is; pressing end before any start passes
                // null.
                playerHelper.finishLocalRecording(recordResult);//结束录屏
                Log.d("VideoLeftFragment", "onClick: 结束录屏----");
                break;
            case R.id.bt_view_play_one_take_photo://拍照
                playerHelper.takePhoto();
                break;
            case R.id.bt_view_play_one_start://重新连接第一台设备进行实时播放
                playerHelper.release();
                playerHelper.init(getActivity(), displayView, "YOUR_DEVICE_ID_1", "YOUR_DEVICE_KEY_1");
                playerHelper.cameraViewerLogin();
                break;
            // Same sequence as the first-device case, differing only in the credentials passed to
            // init.
            case R.id.bt_view_play_one_start_next://连接第二台设备进行实时播放
                playerHelper.release();
                playerHelper.init(getActivity(), displayView, "YOUR_DEVICE_ID_2", "YOUR_DEVICE_KEY_2");
                playerHelper.cameraViewerLogin();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d("VideoLeftFragment", "onPause:---> 不在当前界面了");
    }

    //销毁页面
    @Override
    public void onDestroyView() {
        Log.d("VideoLeftFragment", "onDestroyView: 销毁");
        // Runs before super.onDestroyView, while displayView is still part of the view.
        playerHelper.release();
        super.onDestroyView();
    }
}
