/*
 * Hosts a video display view and a row of buttons that all drive the object returned by
 * VideoPlayer.getInstance(). When the view is created, the fragment calls release on the player,
 * initializes it with the activity, the DisplayManagerView and a device id and password, and then
 * calls cameraViewerLogin. A single onClick switch on the view id handles every button. Two
 * buttons repeat that release, init and login sequence for one of two credential pairs. The others
 * take a photo, start or stop local recording, start or stop device recording, or switch to
 * landscape full screen. onDestroyView releases the player again.
 */
package com.telvonia.lfmf.fragment.mainfragment;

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
import com.telvonia.lfmf.activity.video.VideoPlayer;
import com.telvonia.lfmf.activity.video.WindowUtil;
import com.microembed.displaymodule.DisplayManagerView;

import java.util.Map;

public class PrimaryFragment extends Fragment implements View.OnClickListener {

    private DisplayManagerView displayView;
    private Button startButton;
    private Button startNextButton;
    private Button takePhotoButton;
    private Button startRecordingButton;
    private Button endRecordingButton;
    private Button startVoiceButton;
    private Button endVoiceButton;
    private Button changeHeightButton;
    /**
     * Assigned in onCreateView; every click case and onDestroyView use this same object, so it
     * must be set before any button can fire.
     */
    private VideoPlayer videoManager;
    /**
     * Raw map returned by startLocalRecording and passed back to finishLocalRecording. It stays
     * null until the start-recording button is pressed, and each later start overwrites it.
     */
    private Map recordingInfo;
    private RelativeLayout topLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_primary, container, false);
        displayView = (DisplayManagerView) view.findViewById(R.id.dmv_view_one_play1);
        startButton = (Button) view.findViewById(R.id.bt_view_play_one_start);
        startNextButton = (Button) view.findViewById(R.id.bt_view_play_one_start_next);
        takePhotoButton = (Button) view.findViewById(R.id.bt_view_play_one_take_photo);
        endRecordingButton = (Button) view.findViewById(R.id.bt_view_play_one_end_recoding);
        startRecordingButton = (Button) view.findViewById(R.id.bt_view_play_one_start_recoding);
        endVoiceButton = (Button) view.findViewById(R.id.bt_view_play_one_end_voice);
        startVoiceButton = (Button) view.findViewById(R.id.bt_view_play_one_start_voice);
        changeHeightButton = (Button) view.findViewById(R.id.bt_view_play_one_change_h);
        topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
        changeHeightButton.setOnClickListener(this);
        startVoiceButton.setOnClickListener(this);
        endVoiceButton.setOnClickListener(this);
        startRecordingButton.setOnClickListener(this);
        endRecordingButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        startNextButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        getActivity().setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        videoManager = VideoPlayer.getInstance();
        // The order is release, then init against this fragment's displayView, then login. Both
        // start buttons repeat this same three-step order.
        videoManager.release();
        videoManager.init(getActivity(), displayView, "DEVICE_ID_PLACEHOLDER", "DEVICE_PASSWORD_PLACEHOLDER");
        videoManager.cameraViewerLogin();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("PrimaryFragment", "onResume:------>>>>>>> ");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_view_play_one_change_h://改变竖屏横屏
                DisplayMetrics dm = new DisplayMetrics();
                int ch = dm.heightPixels;
                int cw = dm.widthPixels;
                // Forces landscape and full screen, then stretches the display view to fill its
                // parent using RelativeLayout params.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                WindowUtil.enterFullScreen(getActivity());
                displayView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            case R.id.bt_view_play_one_start:
                videoManager.release();
                videoManager.init(getActivity(), displayView, "DEVICE_ID_PLACEHOLDER", "DEVICE_PASSWORD_PLACEHOLDER");
                videoManager.cameraViewerLogin();
                break;
            case R.id.bt_view_play_one_start_next:
                // Same sequence as the start button but with the second credential pair, so the
                // single player is bound to the other device instead.
                videoManager.release();
                videoManager.init(getActivity(), displayView, "SECOND_DEVICE_ID_PLACEHOLDER", "SECOND_DEVICE_PASSWORD_PLACEHOLDER");
                videoManager.cameraViewerLogin();
                break;
            case R.id.bt_view_play_one_take_photo:
                videoManager.takePhoto();
                break;
            case R.id.bt_view_play_one_start_recoding:
                // Passes the screen size in pixels from the resources' display metrics, for
                // example 1080 by 1920 on a portrait phone. The returned map is kept for the stop
                // button.
                recordingInfo = videoManager.startLocalRecording(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                Log.d("PrimaryFragment", "onClick:开始录屏--- "+recordingInfo);
                break;
            case R.id.bt_view_play_one_end_recoding:
                // Hands back whatever the last start returned. If start was not pressed since this
                // view was created, the value is null.
                videoManager.finishLocalRecording(recordingInfo);
                Log.d("PrimaryFragment", "onClick: 结束录屏----");
                break;
            case R.id.bt_view_play_one_start_voice:
                videoManager.startDeviceRecord();
                break;
            case R.id.bt_view_play_one_end_voice:
                videoManager.stopDeviceRecord();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        Log.d("PrimaryFragment", "onDestroyView: 销毁");
        // Release runs before super.onDestroyView, while displayView still belongs to a live view.
        videoManager.release();
        super.onDestroyView();
    }
}
