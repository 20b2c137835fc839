/*
 * Shows a camera stream in a display view with record, snapshot, voice and landscape controls,
 * plus an answer panel when launched for an incoming call stored in preferences. initData picks
 * the mode from the CAMERA_STATUS preference. In call mode, getPush fills the caller panel from
 * preferences and starts PlayUtils playback. Otherwise the camera code and password come from
 * intent extras. Every network request posts its reply to the one Handler, and handleMessage
 * dispatches on the message code. Unlocking is confirmed by polling the command status once a
 * second until it succeeds, fails or runs out of attempts.
 */
package com.telvonia.lfmf.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.adapter.SmartDetectionAdapter;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.historyDetectionDuct.view.HistoryDetectionActivity;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
import com.telvonia.lfmf.audio.PlayUtils;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.bean.CommandStatusBean;
import com.telvonia.lfmf.bean.DelFamilyBean;
import com.telvonia.lfmf.bean.LoginInfoBean;
import com.telvonia.lfmf.bean.OpenLockBean;
import com.telvonia.lfmf.bean.PushBackBean;
import com.telvonia.lfmf.bean.TodayMonitorBean;
import com.telvonia.lfmf.http.CookieGetRequest;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.http.LoginSender;
import com.telvonia.lfmf.camera.bean.MyMpBean;
import com.telvonia.lfmf.camera.util.BaseCameraViewerActivity;
import com.telvonia.lfmf.camera.util.DeviderUtil;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.AlertUtil;
import com.telvonia.lfmf.util.ClickUtil;
import com.telvonia.lfmf.util.DateUtils;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.ImageSizeUtil;
import com.telvonia.lfmf.util.LocationUtils;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.util.VolumeManager;
import com.telvonia.lfmf.util.ViewLayoutUtil;
import com.telvonia.lfmf.util.tumbUtil.ImagePagerUtil;
import com.telvonia.lfmf.view.CircleImageView;
import com.telvonia.lfmf.view.dialog.ActionSheetDialog;
import com.telvonia.lfmf.view.dialog.MessageDialog;
import com.telvonia.lfmf.view.dialog.ProgressDialogHelper;
import com.microembed.displaymodule.DisplayManagerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is the Callback of the Handler it returns from setHandler, so request replies,
 * polling ticks and re-login results all arrive in handleMessage; the abstract getters below feed
 * the base class its device credentials, screen size and state flags.
 */
public class CameraViewerActivity extends BaseCameraViewerActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Used as the log tag and also passed as the tag argument to most request objects.
     */
    private static final String TAG = "Fsh_M_CameraViewerA---";


    private RelativeLayout rlBack;
    private RelativeLayout rlVideo;
    private RelativeLayout rlVoice;
    private RelativeLayout rlCamera;
    private RelativeLayout rlFullScreen;
    private RelativeLayout rlScreenClick;
    private ImageView ivRecord;
    private ImageView ivVoice;
    private ImageView ivFullScreen;
    private FrameLayout flScreen;
    private ListView lvItem;
    private LinearLayout llBottomLayout;
    private RelativeLayout rlTitle;
    private RelativeLayout rlVoidBack;
    private View viewStatus;
    private DisplayManagerView mSurfaceView;
    private TextView tvCurrentDate;
    private TextView tvHistoryDetection;

    /**
     * Tracks whether the bottom control bar is shown in landscape; taps on the video area flip it,
     * and every orientation switch resets it to true.
     */
    private boolean isBtnVisible = true;
    /**
     * Mirrors the orientation last requested; landscapeSwitch flips it and the back key forces it
     * back to true.
     */
    private boolean isPortraitScreen = true;
    /**
     * Filled only when getWidthPixels or getHeightPixels runs; the layout helpers read these
     * cached values, so they hold 0 until one of those getters has been called.
     */
    private int widthPixels;
    private int heightPixels;

    private int mediaResult = 0;
    private int videoResult = 0;


    private SmartDetectionAdapter smartDetectionAdapter;
    private ImageView ivStartPlay;
    private ImageView ivLoading;
    private AnimationDrawable frameAnim;
    private String currentDate;
    /**
     * Holds whatever the last recordMp4 call returned, and onClick reads it before the call to
     * pick the icon for the new state.
     */
    private boolean isRecord;//是否录制视频
    private boolean isTalkback;//是否对讲
    /**
     * Snapshot of the CAMERA_STATUS preference taken in initData; true selects call mode, which
     * changes the portrait layout, the onRestart animation check and the cleanup in onStop.
     */
    private boolean booleanExtra;

    /**
     * Set by initData (and first by getPush in call mode) and handed to the base class through
     * DeviceId and DevicePwd.
     */
    public String DEVICE_ID;
    public String DEVICE_PWD;
    private Handler handler;
    private CircleImageView civMineHead;
    private TextView tvCurrentVoidDate;
    private TextView tvCurrentVoidDatePrompt;
    private RelativeLayout ryVoidTitle;
    private RelativeLayout ryVoidHead;
    private RelativeLayout ryHistory;
    private RelativeLayout ryVoidOffOn;
    private LinearLayout lyUnlock;
    private LinearLayout lyOff;
    private LinearLayout lyOn;
    private LinearLayout lyAll;
    /**
     * Returned to the base class by InitStatus; getPush forces it true, and in plain mode it comes
     * from the isScan intent extra.
     */
    private boolean isScan = false;
    private LinearLayout lyStop;

    /**
     * Command id from a successful open-lock reply; every commandStatus poll sends it as the
     * commandId parameter.
     */
    private String commondId;
    /**
     * Polling timer created for each unlock; cancelled on a SUCCESS or FAILED status, an error
     * reply, the attempt limit, two of the network error codes and onPause.
     */
    private Timer timer;
    /**
     * Counts status requests in the current poll; commandStatus increments it before sending, so
     * the reply to the 15th request (timeNum 15) takes the timeout branch instead of being read.
     */
    private int timeNum = 0;//轮询次数
    private ProgressDialogHelper myProgressDialog;

    private int status = 0;
    private TextView tvOff;
    private String receiverPhone;
    private String receiverPhoto;
    /**
     * Read from preferences in getPush; "0" shows the unlock button, any other value shows the
     * grant button, and only "1" makes the refuse button post off().
     */
    private String callType;
    /**
     * Makes the grant button stop the ringtone only the first time it is pressed.
     */
    private boolean isOn = true;
    private TextView wifi;
    private String deviceCode;
    /**
     * Static handle to the live instance, set in initView and cleared in onPause.
     */
    public static CameraViewerActivity cameraViewerActivity = null;
    /**
     * Full image URLs of today's monitor pictures, indexed like the list rows so a row position
     * opens the matching picture.
     */
    private ArrayList<String> picList;

    /**
     * Music-stream volume captured before initView raises it, written back in onStop.
     */
    private int currentVolume;
    private AudioManager audioManager;
    private DelFamilyBean delFamilyBean;
    /**
     * Re-read from the CAMERA_ACTION preference on every control press; initData and message 1001
     * set that preference to false.
     */
    private Boolean cameraAction; //判断是否连接上设备


    @Override
    public int setLayout() {
        return R.layout.activity_camera_viewer;
    }

    @SuppressLint({"ResourceType", "CutPasteId"})
    @Override
    public void initView() {
        //设置音量
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The current level is saved first so onStop can put it back after the stream is forced to
        // maximum.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The stream is raised only when VolumeManager reports the music volume below its maximum,
        // using the level AudioManager gives as the maximum.
        if (VolumeManager.getInstance(this).
                getMusicVolume() != VolumeManager.getInstance(this).
                getMusicMaxVolume()) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }

        // Published before the views are bound; onPause clears it again.
        cameraViewerActivity = this;
        StatusBarUtil.setTranslucentStatusBar(this);
        viewStatus = findViewById(R.id.view_camera_viewer_status);
        // The spacer is sized to the status bar height and then hidden, so the layout starts
        // without the gap.
        StatusBarUtil.setStatusBarHeight(this, viewStatus);
        viewStatus.setVisibility(View.GONE);
        llBottomLayout = (LinearLayout) findViewById(R.id.ll_camera_viewer_item);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_camera_viewer_title);
        rlBack = (RelativeLayout) findViewById(R.id.rl_camera_viewer_back);
        rlVoidBack = (RelativeLayout) findViewById(R.id.rl_camera_viewer_void_back);
        rlBack.setOnClickListener(this);
        rlVoidBack.setOnClickListener(this);

        rlVideo = (RelativeLayout) findViewById(R.id.rl_camera_viewer_video);
        rlVideo.setOnClickListener(this);
        rlCamera = (RelativeLayout) findViewById(R.id.rl_camera_viewer_camera);
        rlCamera.setOnClickListener(this);
        rlVoice = (RelativeLayout) findViewById(R.id.rl_camera_viewer_voice);
        rlVoice.setOnClickListener(this);
        rlFullScreen = (RelativeLayout) findViewById(R.id.rl_camera_viewer_full_screen);
        rlFullScreen.setOnClickListener(this);
        rlScreenClick = (RelativeLayout) findViewById(R.id.rl_camera_viewer_screen_click);
        rlScreenClick.setOnClickListener(this);
        ivRecord = (ImageView) findViewById(R.id.iv_camera_viewer_video);
        ivRecord.setImageResource(R.drawable.smart_detection_video);

        ivFullScreen = (ImageView) findViewById(R.id.iv_camera_viewer_full_screen);
        ivVoice = (ImageView) findViewById(R.id.iv_camera_viewer_voice);
        tvHistoryDetection = (TextView) findViewById(R.id.tv_camera_viewer_history_detection);
        tvHistoryDetection.setOnClickListener(this);
        tvCurrentDate = (TextView) findViewById(R.id.tv_camera_viewer_date);
        // The day string is formatted as yyyy-MM-dd from the current clock and shown in the
        // header.
        currentDate = DateUtils.formatEpochMillis("yyyy-MM-dd", System.currentTimeMillis());
        tvCurrentDate.setText(currentDate);
        flScreen = (FrameLayout) findViewById(R.id.fl_camera_viewer_screen);
        mSurfaceView = (DisplayManagerView) findViewById(R.id.dmv_camera_viewer_screen);
        mSurfaceView.setDisplayNum(2);
        mSurfaceView.setLayout(1);
        mSurfaceView.setExclusive(true);

        ryHistory = (RelativeLayout) findViewById(R.id.ry_history);
        ryVoidTitle = (RelativeLayout) findViewById(R.id.rl_camera_viewer_void_title);
        ryVoidHead = (RelativeLayout) findViewById(R.id.rl_mine_head);
        ryVoidOffOn = (RelativeLayout) findViewById(R.id.ry_off_on_void);
        lyAll = (LinearLayout) findViewById(R.id.ly_all);
        civMineHead = (CircleImageView) findViewById(R.id.civ_mine_head);
        tvCurrentVoidDate = (TextView) findViewById(R.id.tv_camera_viewer_void_date);
        tvCurrentVoidDatePrompt = (TextView) findViewById(R.id.tv_camera_viewer_void_date_prompt);
        lyUnlock = (LinearLayout) findViewById(R.id.ly_unlock);

        lyOff = (LinearLayout) findViewById(R.id.ly_off);
        lyStop = (LinearLayout) findViewById(R.id.ly_stop);

        lyOn = (LinearLayout) findViewById(R.id.ly_on);

        tvOff = (TextView) findViewById(R.id.tv_off);

        lyOff.setOnClickListener(this);
        lyStop.setOnClickListener(this);
        lyOn.setOnClickListener(this);
        lyUnlock.setOnClickListener(this);
        lvItem = (ListView) findViewById(R.id.lv_camera_viewer_item);


        wifi = (TextView) findViewById(R.id.wifi);
        wifi.setOnClickListener(this);

        ivLoading = (ImageView) findViewById(R.id.iv_camera_viewer_loading);
        ivStartPlay = (ImageView) findViewById(R.id.iv_camera_start_play);
        ivStartPlay.setOnClickListener(this);

    }


    /**
     * Each flag records that its control was used while CAMERA_ACTION was true, so one more press
     * still works after the preference turns false (for example stopping a recording). That press
     * clears the flag, and later presses show the not-playing alert.
     */
    private Boolean isMp4Action = false;
    private Boolean isTakePhotoAction = false;
    private Boolean isVoiceAction = false;
    private Boolean isLandscapeSwitchAction = false;


    private void getTodayMonitorList() {

    }

    /**
     * Resets the poll counter and the connection flag, then branches on CAMERA_STATUS: call mode
     * builds the caller panel, reports the push and starts the loading animation; plain mode shows
     * the list and reads credentials and the device code from the intent.
     */
    @Override
    public void initData() {
        timeNum = 0;
        picList = new ArrayList<>();
        booleanExtra = Prefs.getInstance(this).getValue("CAMERA_STATUS", false);

        // CAMERA_ACTION starts false on every entry, so the record, photo, voice and full-screen
        // buttons refuse until the preference is set true.
        Prefs.getInstance(this).putValue("CAMERA_ACTION", false);
        if (booleanExtra) {
            Prefs.getInstance(this).putValue("RE_CAMERA_STATUS", true);
            loadInitBg();
            getPush();
            pushRecord();
            // These run after getPush has set DEVICE_ID and DEVICE_PWD from CAMERA_CODE and
            // CAMERA_PED, so the final values come from the Mi_MSG_SENSOR_CODE and
            // Mi_MSG_CAMERA_PASSWORD preferences, with the intent extras passed as the second
            // argument.
            DEVICE_ID = Prefs.getInstance(this).getString("Mi_MSG_SENSOR_CODE", getIntent().getStringExtra("CAMERA_CODE"));
            DEVICE_PWD = Prefs.getInstance(this).getString("Mi_MSG_CAMERA_PASSWORD", getIntent().getStringExtra("CAMERA_PWD"));
        } else {
            Prefs.getInstance(this).putValue("RE_CAMERA_STATUS", false);
            lvItem.setVisibility(View.VISIBLE);
            isScan = getIntent().getBooleanExtra("isScan", false);
            DEVICE_ID = getIntent().getStringExtra("CAMERA_CODE");
            DEVICE_PWD = getIntent().getStringExtra("CAMERA_PWD");
            // deviceCode is assigned only here, so in call mode the Wi-Fi setup screen receives no
            // DEVICE_CODE value.
            deviceCode = getIntent().getStringExtra("DEVICE_CODE");
            Log.e(TAG, "===CAMERA==" + DEVICE_ID);
            Log.e(TAG, "===CAMERA==" + DEVICE_PWD);
            Log.e(TAG, "===CAMERA==" + deviceCode);
            getTodayMonitorList();
        }
    }

    /**
     * When playback has started (start button gone) in plain mode and the loader is still visible,
     * its frame animation is restarted because onStop stopped it.
     */
    @Override
    protected void onRestart() {
        Log.e(TAG, "----onRestart走了----");
        if (ivStartPlay.getVisibility() == View.GONE) {
            if (!booleanExtra) {
                if (ivLoading.getVisibility() == View.VISIBLE) {
                    Log.e(TAG, "----onRestart动画----");
                    frameAnim = (AnimationDrawable) ivLoading.getDrawable();
                    frameAnim.start();
                }
            }
        }

        super.onRestart();
    }

    /**
     * 智能监控获取数据，因为没有智能监控，这里需要从通知传过来的相关信息
     */
    private void getPush() {
        isScan = true;
        rlTitle.setVisibility(View.GONE);
        ryHistory.setVisibility(View.GONE);

        ryVoidTitle.setVisibility(View.VISIBLE);
        ryVoidHead.setVisibility(View.VISIBLE);
        ryVoidOffOn.setVisibility(View.VISIBLE);
        lyAll.setBackground(getResources().getDrawable(R.drawable.group_msg_bg));
        DEVICE_ID = Prefs.getInstance(this).getValue("CAMERA_CODE", "");
        DEVICE_PWD = Prefs.getInstance(this).getValue("CAMERA_PED", "");
        receiverPhone = Prefs.getInstance(this).getValue("Mi_MSG_PHONE", "");
        receiverPhoto = Prefs.getInstance(this).getValue("Mi_MSG_PHOTO", "");
        callType = Prefs.getInstance(this).getValue("Mi_MSG_CALL_TYPE", "");
        // For callType "0" the unlock button replaces the grant button. For other types the
        // caller's phone and photo are shown, and the photo URL is COMMON_IMG_URL + photo path +
        // the size suffix for 100×100.
        if ("0".equals(callType)) {
            lyUnlock.setVisibility(View.VISIBLE);
            lyOn.setVisibility(View.GONE);
            tvOff.setText(getResources().getString(R.string.refuse));
        } else {
            tvOff.setText(getResources().getString(R.string.refuse_impower));
            lyUnlock.setVisibility(View.GONE);
            lyOn.setVisibility(View.VISIBLE);
            tvCurrentVoidDate.setText(receiverPhone);
            tvCurrentVoidDatePrompt.setText(getResources().getString(R.string.tv_camera_viewer_void_date_prompt));
            Glide.with(this).load(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + receiverPhoto + ImageSizeUtil.getImageSize(this, 100, 100)).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.head_man)
                    .into(civMineHead);

        }
        //如果不是通知再打开该activity getBooleanExtra为false,说明未处理过来自于【通知栏】的事件
        if (!getIntent().getBooleanExtra("notification_clicked", false)) {
            Log.d(TAG, "getPush: ---->开始播放和震动");
            PlayUtils.getInstance().startPlay(this);
        }
    }

    /**
     * Creates the Handler with this activity as its Callback and keeps it in the field that every
     * request and the polling timer post to.
     */
    @Override
    public Handler setHandler() {
        return handler = new Handler(this);
    }

    @Override
    public DisplayManagerView displayManagerView() {
        return mSurfaceView;
    }


    /**
     * Reports isScan to the base class.
     */
    @Override
    public boolean InitStatus() {
        return isScan;
    }

    /**
     * Reads the current display width each call and caches it for the orientation layout code.
     */
    @Override
    public int getWidthPixels() {
        widthPixels = getResources().getDisplayMetrics().widthPixels;
        return widthPixels;
    }

    /**
     * Reads the current display height each call and caches it for the orientation layout code.
     */
    @Override
    public int getHeightPixels() {
        heightPixels = getResources().getDisplayMetrics().heightPixels;
        return heightPixels;
    }


    @Override
    public boolean isRecord() {
        return isRecord;
    }

    @Override
    public boolean isTalkback() {
        return isTalkback;
    }

    @Override
    public String DeviceId() {
        return DEVICE_ID;
    }

    @Override
    public String DevicePwd() {
        return DEVICE_PWD;
    }

    private static MediaPlayer mediaPlayer;
    private static Vibrator vibrator;


    /**
     * The player lives in a static field, so it is created once and shared by every instance of
     * this activity.
     */
    @Override
    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, null);
        }
        return mediaPlayer;
    }

    /**
     * Obtained once from the system service and kept in a static field shared across instances.
     */
    @Override
    public Vibrator getVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        }
        return vibrator;
    }


    /**
     * Replaces the start button with the loader; the loader's drawable must be an
     * AnimationDrawable or the cast fails.
     */
    private void loadInitBg() {
        ivStartPlay.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);
        frameAnim = (AnimationDrawable) ivLoading.getDrawable();
        frameAnim.start();
    }

    /**
     * Sets result code 2 before finishing.
     */
    private void exitCloseResource() {
        Log.e("退出视频mediaResult----->", "" + getMediaResult());
        setResult(2);
        finish();
    }

    /**
     * Uses a one-shot preference flag: when it equals its own key name, it is cleared and the
     * monitor list reloads, so the reload happens once per setting.
     */
    @Override
    public void onResumeRefesht() {
        if (TextUtils.equals(Prefs.getInstance(this).getString("SP_REFRESH_SMART_DETECTION_PHOTO_LIST", ""), "SP_REFRESH_SMART_DETECTION_PHOTO_LIST")) {
            Prefs.getInstance(this).putValue("SP_REFRESH_SMART_DETECTION_PHOTO_LIST", "");
            getTodayMonitorList();
        }
    }

    /**
     * Taps that ClickUtil reports as too fast are ignored entirely; each control case reads
     * CAMERA_ACTION anew before acting.
     */
    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_camera_start_play:
                    // RE_CAMERA_STATUS is set true here just as in call mode, before the loader
                    // appears and startPlay runs.
                    Prefs.getInstance(this).putValue("RE_CAMERA_STATUS", true);
                    loadInitBg();
                    startPlay();
                    break;
                case R.id.rl_camera_viewer_back:
                    finish();
                    break;
                case R.id.wifi:
                    // Wi-Fi setup needs network access; otherwise the flow continues with the
                    // location permission check.
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        ErrorToast.showError(this, "暂无网络，请网环境下设置Wifi");
                    } else {
                        getPersimmionInfo();
                    }
                    break;
                case R.id.rl_camera_viewer_video:
                    //录像
                    cameraAction = Prefs.getInstance(this).getValue("CAMERA_ACTION", false);
                    if (cameraAction) {
                        isMp4Action = true;
                        // The icon reflects the state about to be entered: with isRecord false the
                        // red icon is shown, then isRecord takes the new value from recordMp4.
                        ivRecord.setImageResource(isRecord ? R.drawable.smart_detection_video : R.drawable.smart_video_red_icon);
                        isRecord = recordMp4();
                    } else {
                        if (isMp4Action) {
                            isMp4Action = false;
                            // The same icon choice as above with the condition inverted; it
                            // handles the one allowed press after CAMERA_ACTION turned false.
                            ivRecord.setImageResource(!isRecord ? R.drawable.smart_video_red_icon : R.drawable.smart_detection_video);
                            isRecord = recordMp4();
                        } else {
                            AlertUtil.showAlert(this, getResources().getString(R.string.tv_camera_viewer_unplay_video));
                        }
                    }
                    break;
                case R.id.rl_camera_viewer_camera:
                    //拍照
                    cameraAction = Prefs.getInstance(this).getValue("CAMERA_ACTION", false);
                    if (cameraAction) {
                        isTakePhotoAction = true;
                        takePhoto();
                    } else {
                        if (isTakePhotoAction) {
                            isTakePhotoAction = false;
                            takePhoto();
                        } else {
                            AlertUtil.showAlert(this, getResources().getString(R.string.tv_camera_viewer_unplay_take_photo));
                        }

                    }
                    break;

                case R.id.rl_camera_viewer_voice:
                    //语音对讲
                    cameraAction = Prefs.getInstance(this).getValue("CAMERA_ACTION", false);
                    if (cameraAction) {
                        isVoiceAction = true;
                        setVoice(ivVoice);
                    } else {
                        if (isVoiceAction) {
                            isVoiceAction = false;
                            setVoice(ivVoice);
                        } else {
                            AlertUtil.showAlert(this, getResources().getString(R.string.tv_camera_viewer_unplay_talk));
                        }
                    }
                    break;
                case R.id.rl_camera_viewer_full_screen:
                    //横屏
                    cameraAction = Prefs.getInstance(this).getValue("CAMERA_ACTION", false);
                    if (cameraAction) {
                        isLandscapeSwitchAction = true;
                        landscapeSwitch();
                    } else {
                        if (isLandscapeSwitchAction) {
                            isLandscapeSwitchAction = false;
                            landscapeSwitch();
                        } else {
                            AlertUtil.showAlert(this, getResources().getString(R.string.tv_camera_viewer_unplay_full));
                        }
                    }
                    break;
                case R.id.rl_camera_viewer_screen_click:
                    cameraScreenClick();
                    break;
                case R.id.tv_camera_viewer_history_detection:
                    // Opens the history screen for the current camera code.
                    startActivity(new Intent(this, HistoryDetectionActivity.class).putExtra("CAMERA_CODE", DEVICE_ID));
                    break;
                case R.id.rl_camera_viewer_void_back:
                    PlayUtils.getInstance().destroyMedia();
                    finish();
                    break;
                case R.id.ly_unlock:
                    openLock();
                    break;
                // For callType "1" the refusal is posted as status 2 before the activity finishes,
                // so its reply reaches the handler after finish has been called; every callType
                // stops the ringtone.
                case R.id.ly_off://拒绝
                    if ("1".equals(callType)) {
                        off();
                    }
                    PlayUtils.getInstance().destroyMedia();
                    finish();
                    break;
                case R.id.ly_stop://返回
                    finish();
                    break;
                // Stops the ringtone on the first press, then offers three grant durations, each
                // posting its own request (10104, 10105, 10106); cancel does nothing.
                case R.id.ly_on:
                    Log.e("23=========", "");
                    if (isOn) {
                        PlayUtils.getInstance().destroyMedia();
                        isOn = false;
                    }
                    Log.e("23=========", "============");
                    ActionSheetDialog actionSheet = new ActionSheetDialog(this);
                    actionSheet.setPermOption(new Executable() {
                        @Override
                        public void exec(Object... args) {
                            onePerm();

                        }
                    });
                    actionSheet.setWeekOption(new Executable() {
                        @Override
                        public void exec(Object... args) {
                            oneWeek();

                        }
                    });
                    actionSheet.setMonthOption(new Executable() {
                        @Override
                        public void exec(Object... args) {
                            oneMonth();

                        }
                    });

                    actionSheet.setCancelOption(new Executable() {
                        @Override
                        public void exec(Object... args) {

                        }
                    });
                    actionSheet.show();
                    break;
            }
        }
    }

    /**
     * On API 23 and up, fine location must be granted at runtime before Wi-Fi setup; the request
     * uses code 111, which onRequestPermissionsResult handles.
     */
    private void getPersimmionInfo() {
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionSendSMS = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionSendSMS != PackageManager.PERMISSION_GRANTED) {//如果被禁止
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 111);//请求
            } else {
                isSetWorkWifi();
            }
        } else {
            isSetWorkWifi();
        }
    }

    /**
     * Only request code 111 is handled; an empty result array, as on a cancelled prompt, counts as
     * a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isSetWorkWifi();
                } else {
                    Toast.makeText(this, "读写内存卡权限授权将不能使用以下功能", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Wi-Fi setup also needs location services switched on; if they are off, the dialog opens the
     * location settings with request code 1010 and onActivityResult checks again.
     */
    private void isSetWorkWifi() {
        if (LocationUtils.isLocationEnabled(this)) {
            goSetWorkWifi();
        } else {
            final MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.setTitle(getString(R.string.prompt_title));
            messageDialog.setMessage(getString(R.string.location_sevice));
            messageDialog.setConfirmListener(new Executable() {
                @Override
                public void exec(Object... args) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1010);
                }
            });
            messageDialog.show();
        }
    }

    private void goSetWorkWifi() {
        startActivity(new Intent(this, SetWorkWifiActivity.class).putExtra("DEVICE_CODE", deviceCode));

    }

    /**
     * The result code and data are ignored for 1010; only the current location setting decides
     * whether setup continues.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1010) {
            if (LocationUtils.isLocationEnabled(this)) {
                goSetWorkWifi();
            } else {
                ErrorToast.showError(this, getResources().getString(R.string.location_sevice));
            }
        }
    }

    /**
     * Has effect only in landscape, where tapping the video hides or shows the bottom bar and
     * flips isBtnVisible to match.
     */
    private void cameraScreenClick() {
        if (!isPortraitScreen) {
            llBottomLayout.setVisibility(isBtnVisible ? View.GONE : View.VISIBLE);
            isBtnVisible = !isBtnVisible ? true : false;
        }
    }

    /**
     * Resets the bar to visible, applies the other orientation, then flips isPortraitScreen, so
     * the flag always names the orientation just requested.
     */
    private void landscapeSwitch() {
        isBtnVisible = true;
        if (isPortraitScreen) {
            cutLandscapeScreen();
        } else {
            cutPortraitScreen();
        }
        isPortraitScreen = isPortraitScreen ? false : true;
    }

    /**
     * Restores the title that suits the mode (caller header in call mode, normal title otherwise)
     * and sizes the bar and video frame: 79 and 440 are each multiplied by what DeviderUtil.div
     * returns for heightPixels against 1335 and 1318.
     */
    private void cutPortraitScreen() {
        llBottomLayout.setVisibility(View.VISIBLE);
        if (booleanExtra) {
            ryVoidTitle.setVisibility(View.VISIBLE);
            ryVoidHead.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.GONE);
        } else {
            ryVoidHead.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ivFullScreen.setImageResource(R.drawable.smart_detection_full);
        ViewLayoutUtil.setViewSize(llBottomLayout, widthPixels, (int) (79 * (DeviderUtil.div(heightPixels, 1335, 5))));
        ViewLayoutUtil.setViewSize(flScreen, widthPixels, (int) (440 * DeviderUtil.div(heightPixels, 1318, 5)));

    }

    /**
     * Hides both title bars, requests landscape, and passes heightPixels as the width, so it
     * relies on the cached sizes having been measured in portrait; the frame takes the full
     * swapped size.
     */
    private void cutLandscapeScreen() {
        ryVoidHead.setVisibility(View.GONE);
        ryVoidTitle.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        rlTitle.setVisibility(View.GONE);
        ivFullScreen.setImageResource(R.drawable.smart_video_narrow);
        ViewLayoutUtil.setViewSize(llBottomLayout, heightPixels, (int) (79 * DeviderUtil.div(widthPixels, 750, 5)));
        ViewLayoutUtil.setViewSize(flScreen, heightPixels, widthPixels);
    }


    /**
     * In landscape, back returns to portrait instead of closing; the event is consumed either way,
     * so the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            if (isPortraitScreen) {
                finish();
            } else {
                cutPortraitScreen();
                isPortraitScreen = true;
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Dispatches by message code; it always returns false, so the Handler then runs its own
     * handleMessage, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Codes 114 and 1001 only record a value in status; 1001 also clears CAMERA_ACTION,
            // which turns the control buttons off.
            case 114:
                status = 1;
                break;
            case 126:
                ErrorToast.showError(this, getString(R.string.camera_login_scribe));
                break;
            case 201:
                ivLoading.setVisibility(View.GONE);
                break;
            case 1001:
                status = 2;
                Prefs.getInstance(this).putValue("CAMERA_ACTION", false);
                break;
            case 599:
                // Hands arg1 to LoginSender; the later 10009 reply reads its arg1 as the code of
                // the request to repeat.
                int arg1 = msg.arg1;
                new LoginSender(this, handler, TAG).login(arg1);
                break;
            case 10010:
                // Only success 1 reaches the status checks; success 0 shows the server message,
                // and any other success value is dropped without feedback.
                OpenLockBean openLockBean = (OpenLockBean) msg.obj;
                if (openLockBean.getSuccess() != 1) {
                    if (openLockBean.getSuccess() == 0) {
                        setProgressDismiss();
                        ErrorToast.showError(this, openLockBean.getMsg());
                    }
                    break;
                }
                if (openLockBean.getData().getStatus() == 0) {//没有权限
                    ErrorToast.showError(this, getString(R.string.lock_perm_no));
                    break;
                }
                if (openLockBean.getData().getStatus() == 1) {//开锁
                    if (!TextUtils.isEmpty(openLockBean.getData().getCommandId())) {
                        commondId = openLockBean.getData().getCommandId();
                        myProgressDialog = new ProgressDialogHelper(this, this.getWindowManager(), Gravity.CENTER);
                        myProgressDialog.show();
                        myProgressDialog.setPromptText("");
                        myProgressDialog.setCancelable(false);
                        // The TimerTask runs on the timer's own thread, so it posts code 10042 to
                        // the handler instead of sending the request itself; the first tick fires
                        // immediately and then one every 1000 ms.
                        timer = new Timer();//轮询
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 10042;
                                handler.sendMessage(msg);
                            }
                        }, 0, 1000);
                    } else {
                        ErrorToast.showError(this, getString(R.string.lock_faile));
                        setProgressDismiss();
                        timeCancel();
                    }
                    break;
                }
                if (openLockBean.getData().getStatus() == 2) {//过期
                    ErrorToast.showError(this, getString(R.string.lock_time_no));
                    setProgressDismiss();
                    break;
                }
                if (openLockBean.getData().getStatus() == 3) {//开启失败
                    ErrorToast.showError(this, getString(R.string.lock_open_failure));
                    setProgressDismiss();
                }
                break;

            // After a successful re-login the login is saved and the request named by arg1 is sent
            // again; codes without a branch here, such as 10109, are not retried. A failed login
            // shows the message and closes the screen.
            case 10009:
                int retryRequest = msg.arg1;
                LoginInfoBean loginInfo = (LoginInfoBean) msg.obj;
                if (loginInfo.getLoginBean().getSuccess() == 1) {
                    new LoginManager(this).saveLoginInfoWithHandler(handler, this, loginInfo);
                    if (retryRequest == 10010) {
                        openLock();
                    } else if (retryRequest == 10077) {
                        commandStatus();
                    } else if (retryRequest == 10103) {
                        off();
                    } else if (retryRequest == 10107) {
                        on();
                    } else if (retryRequest == 10104) {
                        onePerm();
                    } else if (retryRequest == 10105) {
                        oneWeek();
                    } else if (retryRequest == 10106) {
                        oneMonth();
                    }

                } else if (loginInfo.getLoginBean().getSuccess() == 0) {
                    ErrorToast.showError(this, loginInfo.getLoginBean().getMsg());
                    finish();
                }
                break;
            case 10042:
                commandStatus();
                break;

            // Rebuilds the URL list from the reply's photo paths, each prefixed with
            // COMMON_IMG_URL, and installs a row click handler that opens the image pager at that
            // row.
            case 10082:
                TodayMonitorBean todayMonitorBean = (TodayMonitorBean) msg.obj;
                if (todayMonitorBean.getSuccess() == 1) {
                    if (todayMonitorBean.getData() != null) {
                        lvItem.setAdapter(smartDetectionAdapter);
                        picList.clear();
                        for (int i = 0; i < todayMonitorBean.getData().size(); i++) {
                            picList.add(ConfigHelper.getValue(ConfigType.COMMON_IMG_URL.name()) + todayMonitorBean.getData().get(i).getMonitorPhoto());
                        }
                        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                final ImagePagerUtil imagPagerUtil = new ImagePagerUtil(CameraViewerActivity.this, picList, position);
                                imagPagerUtil.setTitle("");
                                imagPagerUtil.setOnSaveImgListener(new ImagePagerUtil.OnSaveImgListener() {
                                    @Override
                                    public void onSaveImg(int index) {
                                        imagPagerUtil.dismiss();
                                        // Saving clears Glide's memory cache, loads the URL at the
                                        // clicked row as a bitmap and writes it to the gallery
                                        // once it arrives.
                                        Glide.get(CameraViewerActivity.this).clearMemory();
                                        Glide.with(CameraViewerActivity.this)
                                                .load(picList.get(position))
                                                .asBitmap()
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                                        saveToSystemGallery(imagPagerUtil, resource);
                                                    }
                                                });
                                    }
                                });
                                imagPagerUtil.show();
                            }
                        });
                    }
                } else if (todayMonitorBean.getSuccess() == 0) {
                    if (TextUtils.equals(todayMonitorBean.getCode(), "516")) {//账号异常
                        ErrorToast.showError(this, getString(R.string.account_logout_kickout_exception));
                    } else {
                        ErrorToast.showError(this, todayMonitorBean.getMsg());
                    }
                    new LoginManager(this).logout();
                    startActivity(new Intent(this, RegisterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
                break;
            // Reads the poll reply only while fewer than 15 requests have gone out; SUCCESS or
            // FAILED stops the timer and resets the count, while any other status leaves polling
            // running for the next tick.
            case 10077:
                if (timeNum < 15) {
                    CommandStatusBean commandStatusBean = (CommandStatusBean) msg.obj;
                    if (commandStatusBean.getSuccess() == 1) {
                        if (commandStatusBean.getData() != null) {
                            if (TextUtils.equals(commandStatusBean.getData().getStatus(), "SUCCESS")) {
                                if (timer != null) {
                                    timer.cancel();
                                }
                                setProgressDismiss();
                                // A successful unlock swaps the answer buttons for the single back
                                // button.
                                visibility();
                                timeNum = 0;
                                SuccessToast.showSuccess(this, getString(R.string.open_lock_success));
                            } else if (TextUtils.equals(commandStatusBean.getData().getStatus(), "FAILED")) {//FAILED表示失败
                                if (timer != null) {
                                    timer.cancel();
                                }
                                setProgressDismiss();
                                timeNum = 0;
                                ErrorToast.showError(this, getString(R.string.open_lock_fail));
                            }
                        }
                    } else if (commandStatusBean.getSuccess() == 0) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        setProgressDismiss();
                        timeNum = 0;
                        ErrorToast.showError(this, commandStatusBean.getMsg());

                    }
                } else if (timeNum >= 15) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    setProgressDismiss();
                    timeNum = 0;
                    ErrorToast.showError(this, getString(R.string.open_lock_fail));
                }
                break;
            case 1000001:
                ErrorToast.showError(this, getString(R.string.net_no));
                break;
            // The failure and error codes also stop any unlock poll; code 1000001 only shows its
            // message.
            case 1000002:
                ErrorToast.showError(this, getString(R.string.net_failure));
                timeCancel();
                break;
            case 1000003:
                ErrorToast.showError(this, getString(R.string.net_error));
                timeCancel();
                break;
            // The refusal (10103) and grant-on (10107) replies show only errors; the three
            // grant-duration replies below also switch to the back button on success.
            case 10103:
                delFamilyBean = (DelFamilyBean) msg.obj;
                if (delFamilyBean != null) {
                    if (delFamilyBean.getSuccess() != 1) {
                        ErrorToast.showError(this, delFamilyBean.getMsg() + delFamilyBean.getCode());
                    }
                }
                break;
            case 10104:
                delFamilyBean = (DelFamilyBean) msg.obj;
                if (delFamilyBean != null) {
                    if (delFamilyBean.getSuccess() != 1) {
                        ErrorToast.showError(this, delFamilyBean.getMsg() + delFamilyBean.getCode());
                    } else {
                        visibility();
                        SuccessToast.showSuccess(this, "");
                    }
                }
                break;
            case 10105:
                delFamilyBean = (DelFamilyBean) msg.obj;
                if (delFamilyBean != null) {
                    if (delFamilyBean.getSuccess() != 1) {
                        ErrorToast.showError(this, delFamilyBean.getMsg() + delFamilyBean.getCode());
                    } else {
                        visibility();
                        SuccessToast.showSuccess(this, "");
                    }
                }
                break;
            case 10106:
                delFamilyBean = (DelFamilyBean) msg.obj;
                if (delFamilyBean != null) {
                    if (delFamilyBean.getSuccess() != 1) {
                        ErrorToast.showError(this, delFamilyBean.getMsg() + delFamilyBean.getCode());
                    } else {
                        visibility();
                        SuccessToast.showSuccess(this, "");
                    }
                }
                break;
            case 10107:
                delFamilyBean = (DelFamilyBean) msg.obj;
                if (delFamilyBean != null) {
                    if (delFamilyBean.getSuccess() != 1) {
                        ErrorToast.showError(this, delFamilyBean.getMsg() + delFamilyBean.getCode());
                    }
                }
                break;
            // Code 12345 carries the finished recording's path; the file is registered in the
            // external video table so gallery apps can list it.
            case 12345:
                MyMpBean resultBean = (MyMpBean) msg.obj;
                Log.d("handleMessage", "handleMessage: --->" + resultBean.getFileNameDirMp4());
                File videoFile2 = new File(resultBean.getFileNameDirMp4());
                ContentResolver resolver = this.getContentResolver();
                ContentValues values = getVideoContentValues(this, videoFile2, System.currentTimeMillis());
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                break;
        }
        return false;
    }

    /**
     * Builds MediaStore rows from raw column names; all three date columns get the same time, the
     * MIME type is video/3gp whatever the file extension, and the size comes from File.length,
     * which is 0 for a missing file.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/3gp");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    /**
     * Stops the poll timer and resets the counter only when a timer exists; the field is not
     * cleared, and Timer.cancel may safely be called again on a cancelled timer.
     */
    private void timeCancel() {
        if (timer != null) {
            try {
                timer.cancel();
                timeNum = 0;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to DCIM under the external storage root, named by
     * the current epoch millis, then inserts it into MediaStore and sends a scan broadcast.
     */
    public void saveToSystemGallery(ImagePagerUtil imagPagerUtil, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "/DCIM");
        // mkdir creates only this last directory level, so the external storage root must already
        // exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Each of the three exits calls finishSave, so the pager's save state ends whether
            // writing fails or succeeds.
            imagPagerUtil.finishSave();
            ErrorToast.showError(this, "保存图片失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            imagPagerUtil.finishSave();
            ErrorToast.showError(this, "保存图片失败");
            return;
        }
        // 保存图片后发送广播通知更新数据库
        try {
            // An insert failure here is only logged; the success toast still shows the path of the
            // file written above.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));
        imagPagerUtil.finishSave();
        SuccessToast.showSuccess(this, getResources().getString(R.string.save_img_prompt) + file.getAbsolutePath());
    }

    /**
     * The dialog exists only after an unlock command has started polling, so both the null and
     * showing checks are needed.
     */
    private void setProgressDismiss() {
        if (myProgressDialog != null && myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * Counts the attempt before sending, so the limit in handleMessage includes the request still
     * in flight; the reply comes back as 10077.
     */
    private void commandStatus() {
        timeNum++;
        new CookieGetRequest<>(this, handler, ServerConfig.COMMAND_STATUS, 10077, 10077, CommandStatusBean.class, TAG, "开锁命令状态")
                .addParam("commandId", commondId)
                .execute();
    }

    /**
     * Leaves only the back button, once an unlock or grant has succeeded.
     */
    public void visibility() {
        lyOff.setVisibility(View.GONE);
        lyStop.setVisibility(View.VISIBLE);
        lyOn.setVisibility(View.GONE);
        lyUnlock.setVisibility(View.GONE);

    }

    /**
     * Posts status 1 for the stored permStatusId; the reply arrives as 10107.
     */
    public void on() {
        Map<String, Object> map = new HashMap<>();
        map.put("permStatusId", Prefs.getInstance(this).getString("Mi_MSG_PermStatusId", null));
        map.put("status", 1);
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_PERM_STATUS, 10107, 10107, DelFamilyBean.class, map, "xCloudMsgCallBack", "")
                .execute();
    }

    /**
     * Posts status 2 for the stored permStatusId; the reply arrives as 10103.
     */
    public void off() {
        Map<String, Object> map = new HashMap<>();
        map.put("permStatusId", Prefs.getInstance(this).getString("Mi_MSG_PermStatusId", null));
        map.put("status", 2);
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_PERM_STATUS, 10103, 10103, DelFamilyBean.class, map, TAG, "")
                .execute();
    }

    /**
     * Posts the stored permStatusId with the caller's phone to the permanent-grant endpoint; the
     * reply arrives as 10104.
     */
    public void onePerm() {
        Log.v("onNotificationMessageA", Prefs.getInstance(this).getString("Mi_MSG_PHONE", null));
        Map<String, Object> map = new HashMap<>();
        map.put("permStatusId", Prefs.getInstance(this).getString("Mi_MSG_PermStatusId", null));
        map.put("mobile", receiverPhone);
        map.put("remark", "");
        map.put("", Prefs.getInstance(this).getString("Mi_MSG_MID", null));
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_ONE_PERM, 10104, 10104, DelFamilyBean.class, map, TAG, "")
                .execute();
    }

    /**
     * Same body as onePerm but posted to the one-week endpoint; the reply arrives as 10105.
     */
    public void oneWeek() {
        Map<String, Object> map = new HashMap<>();
        map.put("permStatusId", Prefs.getInstance(this).getString("Mi_MSG_PermStatusId", null));
        map.put("mobile", receiverPhone);
        map.put("remark", "");
        map.put("", Prefs.getInstance(this).getValue("Mi_MSG_MID", null));
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_ONE_WEEK_PERM, 10105, 10105, DelFamilyBean.class, map, TAG, "")
                .execute();
    }

    /**
     * Same body as onePerm but posted to the one-month endpoint; the reply arrives as 10106.
     */
    public void oneMonth() {
        Map<String, Object> map = new HashMap<>();
        map.put("permStatusId", Prefs.getInstance(this).getString("Mi_MSG_PermStatusId", null));
        map.put("mobile", receiverPhone);
        map.put("remark", "");
        map.put("", Prefs.getInstance(this).getValue("Mi_MSG_MID", null));
        new CookieJsonPostRequest<>(this, handler, ServerConfig.POST_MODIFY_ONE_MONTH_PERM, 10106, 10106, DelFamilyBean.class, map, TAG, "")
                .execute();
    }

    /**
     * Sends the device number stored from the call message; the reply arrives as 10010 and may
     * start status polling.
     */
    public void openLock() {//开锁
        Map<String, Object> map = new HashMap<>();
        map.put("deviceNumber", Prefs.getInstance(this).getValue("Mi_MSG_DEVICE_NUMBER", ""));
        new CookieJsonPostRequest<>(this, handler, ServerConfig.OPEN, 10010, 10010, OpenLockBean.class, map, TAG, "")
                .execute();
    }

    /***
     * 上传推送记录
     */
    public void pushRecord() {
        long date = Prefs.getInstance(this).getLong("TUI_PUSH_RECORD_DATA", -1L);//获取的时间
        String pushArriveDate = DateUtils.formatEpochMillis("yyyy-MM-dd HH:mm:ss", date);
        Map<String, Object> map = new HashMap<>();
        map.put("pushRecordId", Prefs.getInstance(this).getString("TUI_PUSH_RECORD_ID", ""));
        map.put("pushArriveDate", pushArriveDate);
        map.put("pushType", Prefs.getInstance(this).getInt("TUI_PUSH_RECORD_TYPE", 0));
        new CookieJsonPostRequest<>(this, handler, ServerConfig.PUSH_BACK, 10109, 10109, PushBackBean.class, map, TAG, "")
                .execute();
    }

    /**
     * Stops unlock polling so no ticks arrive while paused, and clears the static instance handle.
     */
    @Override
    protected void onPause() {
        Prefs.getInstance(this).putValue("", true);
        timeCancel();
        Prefs.getInstance(this).putValue("CLASS_STATUS", false);
        CameraViewerActivity.cameraViewerActivity = null;
        super.onPause();
    }

    /**
     * Restores the volume captured in initView and stops the loader. In call mode it clears
     * CAMERA_STATUS, so the next launch starts in plain mode unless that preference is set again.
     * It also stops the ringtone.
     */
    @Override
    protected void onStop() {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        if (frameAnim != null) {
            frameAnim.stop();
        }
        Prefs.getInstance(this).putValue("", true);
        if (booleanExtra) {

            Prefs.getInstance(this).putValue("CAMERA_STATUS", false);

            Prefs.getInstance(this).putValue("", true);
            Prefs.getInstance(this).putValue("", false);
            Prefs.getInstance(this).putValue("RONG_TUI_TYPE", false);
            // Only callType "0" can have started unlock polling, so only that type dismisses the
            // progress dialog here.
            if ("0".equals(callType)) {
                setProgressDismiss();
            }
        }
        if (booleanExtra) {
            PlayUtils.getInstance().destroyMedia();
        }
        super.onStop();
    }

    /**
     * Sets result code 2 through exitCloseResource, then asks the runtime for garbage collection
     * and finalization before the base teardown.
     */
    @Override
    protected void onDestroy() {
        exitCloseResource();
        Log.e("xCloudMsgCallBack", "onDestroy======");
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }
}
