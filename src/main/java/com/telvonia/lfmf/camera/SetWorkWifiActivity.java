/*
 * Collects a Wi-Fi name and password for a camera and sends them one of two ways. The config
 * button passes them to CameraNewConfigActivity. The sound-wave button plays them as an acoustic
 * signal through VoicePlayer in a timed loop. A Handler chains messages 101010, 202020 and 303030
 * into createAudio, a 3-second wait and a 2-second check, and each step reads the static
 * enablevoicePlay flag: 1 keeps going, 0 ends the run and -1 stops it, as set by lifecycle
 * callbacks and the loading dialog's cancel. The search button shows WifiQueryDialog, first
 * turning Wi-Fi on and waiting for a state broadcast if it is off.
 */
package com.telvonia.lfmf.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.video.VideoPlayer;
import com.telvonia.lfmf.app.App;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.listener.ViewClickHandler;
import com.telvonia.lfmf.util.ClickUtil;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.FrequencyUtils;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;
import com.telvonia.lfmf.util.StringEncodeUtil;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.view.dialog.CancelListener;
import com.telvonia.lfmf.view.dialog.LoadingDialog;
import com.telvonia.lfmf.view.dialog.WifiQueryDialog;

import org.greenrobot.eventbus.EventBus;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * Serves as its own Handler.Callback for the loop messages, as the click listener for every button
 * and as the CancelListener of the loading dialog.
 */
public class SetWorkWifiActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, CancelListener {

    private RelativeLayout rlBack;
    private EditText etWifiName;
    private EditText etWifiPwd;
    private TextView tvWifiConfig,tvWifiSoundWave;
    private RelativeLayout rlWifiSearch;
    /**
     * Read from the DEVICE_CODE extra and passed on unchanged to CameraNewConfigActivity.
     */
    private String deviceCode;
    private BroadcastReceiver broadcastReceiver;

    private View viewStatus;

    private VideoPlayer videoPlay;
    private final String TAG = "Fsh_M_SetCameraPwdA--";

    @Override
    public int intiLayout() {
        return R.layout.activity_set_work_wifi;
    }

    private CheckBox cb;
    private LinearLayout lyWifiPwd;

    @Override
    public void initView() {
        // 海康
        videoPlay = VideoPlayer.getInstance();
        //沉浸  状态栏
        StatusBarUtil.setStatusBarTransparent(this);
        viewStatus = findViewById(R.id.view_set_work_wifi_status);
        //设置 占位状态栏高度
        StatusBarUtil.setStatusBarPadding(this, viewStatus);
        rlBack = (RelativeLayout) findViewById(R.id.rl_set_work_wifi_back);
        rlBack.setOnClickListener(this);
        etWifiName = (EditText) findViewById(R.id.et_set_work_wifi_wifi_name);
        etWifiPwd = (EditText) findViewById(R.id.et_set_work_wifi_wifi_pwd);
        tvWifiConfig = (TextView) findViewById(R.id.tv_set_work_wifi_wifi_config);
        lyWifiPwd = (LinearLayout) findViewById(R.id.ly_wifi_pwd);

        cb=(CheckBox)findViewById(R.id.cb);
        tvWifiSoundWave = (TextView) findViewById(R.id.tv_set_work_wifi_sound_wave);
        tvWifiConfig.setOnClickListener(this);
        tvWifiSoundWave.setOnClickListener(this);
        rlWifiSearch = (RelativeLayout) findViewById(R.id.rl_set_work_wifi_wifi_search);
        rlWifiSearch.setOnClickListener(this);

        initEntity();
        // While the box is checked, the password row is hidden and the config button needs only a
        // name; unchecking shows the row again and restores the check on both fields.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    lyWifiPwd.setVisibility(View.GONE);
                }else{
                    lyWifiPwd.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initEntity() {
        // The Handler delivers the loop messages to handleMessage on this thread, so it must exist
        // before any button sends one.
        handler = new Handler(this);
    }

    /**
     * Drops any earlier camera session, then connects with deviceId and devicePwd and logs in; it
     * runs when a sound-wave run starts and again after each createAudio while the flag is 1.
     */
    private void initHk() {
        videoPlay.release();
        videoPlay.connect(deviceId, devicePwd);
        videoPlay.cameraViewerLogin();
    }

    /**
     * 加载 voiceRecog 与 HisiLink 本地库. They come with the vendor's sound-wave SDK; a build with its
     * Java stand-in (stubs/java/voice/encoder) has none, and the class must still load there.
     */
    static {
        try {
            System.loadLibrary("voiceRecog");
            System.loadLibrary("HisiLink");
        } catch (UnsatisfiedLinkError e) {
            Log.w("SetWorkWifiActivity", "sound-wave native libraries not found: " + e.getMessage());
        }
    }
    /**
     * 声波
     */
    private static VoicePlayer player=null;
    /**
     * Filled from the SSID in initData, then overwritten from the name field on each button press;
     * createAudio encodes whatever value it holds.
     */
    private String wifiName;
    private String wifiPwd;

    /**
     * 声波播放状态标记
     */
    private static int enablevoicePlay = 1;
    /**
     * Plays the voicetip clip at the start of a sound-wave run; CancelListener stops it and drops
     * the reference if it is still playing.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onResume() {
        // Coming back to the screen re-arms the flag to 1, because onPause and onStop leave it at
        // -1, and clears App.ready until a new run sets it.
        enablevoicePlay = 1;
        App.ready = false;
        super.onResume();
    }

    @Override
    public void initData() {
        isWifiListVisible = false;
        Intent intent = getIntent();
        deviceCode = intent.getStringExtra("DEVICE_CODE");
        deviceId = intent.getStringExtra("CAMERA_CODE");
        devicePwd = intent.getStringExtra("CAMERA_PED");
        Log.e("wifi", "deviceId" + deviceId);
        Log.d(TAG, "initData: -deviceCode-->" + deviceCode);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Double quotes are removed, so an SSID reported as "Home" becomes Home.
        wifiName = NetworkUtil.getSsid(wifiManager).replaceAll("\"", "");
        int frequency = NetworkUtil.getWifiFrequency(wifiManager);
        // A frequency of -1 leaves the field empty with a hint. Otherwise the SSID is filled in
        // only when Wi-Fi is connected, the frequency counts as 2.4 GHz and the name lacks "5G"; a
        // network named Office5G gets only the hint whatever its frequency.
        if (frequency == -1) {
            etWifiName.setHint(getString(R.string.tv_set_work_wifi_wifi_name_hint));
        } else {
            if (NetworkUtil.isWifiConnected(this)&& FrequencyUtils.isTwoPointFourGhz(frequency) && !wifiName.contains("5G")) {
                etWifiName.setText(wifiName);
                // Puts the cursor at the end of the prefilled name.
                etWifiName.setSelection(etWifiName.getText().toString().trim().length());
            } else {
                etWifiName.setHint(getString(R.string.tv_set_work_wifi_wifi_name_hint));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_set_work_wifi_back:
                // Ends the camera session before the screen closes.
                videoPlay.release();
                finish();
                break;
            case R.id.rl_set_work_wifi_wifi_search:
                // isDialog starts true. Once the broadcast path has cleared it, it is reloaded
                // from the REFRESH_DIALOG preference with default false, so the dialog after
                // enabling Wi-Fi shows again only if that preference holds true.
                if (isDialog) {

                } else {
                    isDialog = Prefs.getInstance(this).getBoolean("REFRESH_DIALOG", false);
                }
                if (NetworkUtil.isWifiConnected(this)) {
                    Log.e("isWifi", "isWifi");
                    // The dialog receives the name field; its handler closes the dialog on
                    // item_img and restarts loading on wifi_bt.
                    wifiQueryDialog = new WifiQueryDialog(this, etWifiName, R.style.MyDialog, (ViewClickHandler) clickedView -> {
                        switch (clickedView.getId()) {
                            case R.id.item_img:
                                wifiQueryDialog.dismiss();
                                break;
                            case R.id.wifi_bt:
                                wifiQueryDialog.resetAndShowLoading();
                                break;
                            default:
                                break;
                        }
                    });
                    wifiQueryDialog.show();
                } else {
                    Log.e("isWifi", "isNoWifi");
                    // With Wi-Fi off, it is switched on and the dialog waits for a
                    // WIFI_STATE_CHANGED broadcast; the receiver is created once but registered on
                    // every such click.
                    wifiManager.setWifiEnabled(true);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    if (broadcastReceiver == null) {
                        broadcastReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent.getAction() == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                                    switch (wifiState) {
                                        case WifiManager.WIFI_STATE_DISABLED:
                                            Log.e("isWifi", "WIFI_STATE_DISABLED");
                                            break;
                                        case WifiManager.WIFI_STATE_ENABLED:
                                            Log.e("isWifi", "WIFI_STATE_ENABLED");
                                            // Both ENABLED and ENABLING open the dialog. Because
                                            // isDialog and the preference are cleared first, only
                                            // the first of these broadcasts shows it.
                                            if (isDialog) {
                                                isDialog = false;
                                                Prefs.getInstance(SetWorkWifiActivity.this).putValue("REFRESH_DIALOG", false);
                                                wifiQueryDialog = new WifiQueryDialog(SetWorkWifiActivity.this, etWifiName, R.style.MyDialog, (ViewClickHandler) clickedView -> {
                                                    switch (clickedView.getId()) {
                                                        case R.id.item_img:
                                                            wifiQueryDialog.dismiss();
                                                            break;
                                                        case R.id.wifi_bt:
                                                            wifiQueryDialog.resetAndShowLoading();
                                                            break;
                                                        default:
                                                            Log.e("default", "default");
                                                            break;
                                                    }
                                                });
                                                wifiQueryDialog.show();
                                            }
                                            break;
                                        case WifiManager.WIFI_STATE_DISABLING:
                                            Log.e("isWifi", "WIFI_STATE_DISABLING");
                                            break;
                                        case WifiManager.WIFI_STATE_ENABLING:
                                            if (isDialog) {
                                                isDialog = false;
                                                Prefs.getInstance(SetWorkWifiActivity.this).putValue("REFRESH_DIALOG", false);
                                                wifiQueryDialog = new WifiQueryDialog(SetWorkWifiActivity.this, etWifiName, R.style.MyDialog, (ViewClickHandler) clickedView -> {
                                                    switch (clickedView.getId()) {
                                                        case R.id.item_img:
                                                            wifiQueryDialog.dismiss();
                                                            break;
                                                        case R.id.wifi_bt:
                                                            wifiQueryDialog.resetAndShowLoading();
                                                            break;
                                                        default:
                                                            Log.e("default", "default");
                                                            break;
                                                    }
                                                });
                                                wifiQueryDialog.show();
                                            }
                                            break;
                                        case WifiManager.WIFI_STATE_UNKNOWN:
                                            break;
                                    }
                                }
                            }
                        };
                    }
                    registerReceiver(broadcastReceiver, intentFilter);
                }
                break;
            case R.id.tv_set_work_wifi_sound_wave:
                // Returns at once when ClickUtil reports a fast click, so a quick double tap does
                // not start two runs.
                if(ClickUtil.isFastClick()){
                    return;
                }
                wifiName = etWifiName.getText().toString().trim();
                wifiPwd = etWifiPwd.getText().toString().trim();

                // A run needs both fields and ignores the checkbox. A missing name with a password
                // gets the name prompt; a missing password, or both fields missing, gets the
                // general prompt.
                if (!TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiPwd)) {
                    initHk();
                    LoadingLockProgressDialog();
                    App.ready = true;
                    enablevoicePlay = 1;
                    mediaPlayer = MediaPlayer.create(this, R.raw.voicetip);
					mediaPlayer.start();
                    // The first createAudio runs 6 seconds after the clip starts, through message
                    // 101010.
                    handler.sendEmptyMessageDelayed(101010, 6000);
                }else if (TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiPwd)) {
                    ErrorToast.showError(this, getString(R.string.fill_wifi_name_prompt));
                } else {
                    ErrorToast.showError(this, getString(R.string.fill_wifi_prompt));
                }
                break;
            case R.id.tv_set_work_wifi_wifi_config:
                // The string "refresh" is posted on the default EventBus before validation, so
                // subscribers get it even when the input is rejected.
                EventBus.getDefault().post("refresh");
                wifiName = etWifiName.getText().toString().trim();
                wifiPwd = etWifiPwd.getText().toString().trim();

                // Checked means only the name is required: WIFI_CB goes as true and WIFI_PWD as an
                // empty string, and this activity finishes after starting the next one.
                if(cb.isChecked()){
                    if(!TextUtils.isEmpty(wifiName)){
                        startActivity(new Intent(this, CameraNewConfigActivity.class)
                                .putExtra("DEVICE_CODE", deviceCode).putExtra("WIFI_NAME", wifiName).putExtra("WIFI_CB", true)
                                .putExtra("WIFI_PWD", ""));
                        finish();
                    }else{
                        if(TextUtils.isEmpty(wifiName)){
                            ErrorToast.showError(this, getString(R.string.fill_wifi_name_prompt));
                        }
                    }
                }else{
                    // Each missing-field case has its own prompt: name missing, password missing,
                    // or both missing.
                    if (!TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiPwd)) {
                        startActivity(new Intent(this, CameraNewConfigActivity.class)
                                .putExtra("DEVICE_CODE", deviceCode).putExtra("WIFI_NAME", wifiName).putExtra("WIFI_CB", false)
                                .putExtra("WIFI_PWD", wifiPwd));
                        finish();
                    } else if (TextUtils.isEmpty(wifiName) && !TextUtils.isEmpty(wifiPwd)) {
                        ErrorToast.showError(this, getString(R.string.fill_wifi_name_prompt));
                    } else if (!TextUtils.isEmpty(wifiName) && TextUtils.isEmpty(wifiPwd)) {
                        ErrorToast.showError(this, getString(R.string.fill_wifi_pwd_prompt));
                    } else {
                        ErrorToast.showError(this, getString(R.string.fill_wifi_prompt));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set from the CAMERA_CODE and CAMERA_PED extras; initHk logs the camera in with them.
     */
    private String deviceId = "";
    private String devicePwd="";
    private void createAudio() {
        // A flag of -1 means the run was stopped, so a createAudio message still in the queue does
        // nothing.
        if (getEnablevoicePlay() == -1) {
            return;
        }
        //创建播放对象，根据需要设置相关参数
        String pString;
        if(wifiName == null)
            wifiPwd = ""; //密码可以为空
        // Each call stops the earlier VoicePlayer, if any, before making a new one and replacing
        // the static reference.
        if (player != null) {//停止
            player.stop();
        }
        // The new player gets 19 custom frequencies, from 4000 to 7800, before anything is
        // encoded.
        player = new VoicePlayer();
        // 自定义要发出的频率点
		player.setFreqs(new int[]{
                    4000, 4200, 4600, 4800, 5000, 5200, 5400, 5600, 5800, 6000, 6200, 6400, 6600,
                    6800, 7000, 7200, 7400, 7600, 7800
        });
        // A name with any character in the checked CJK range is byte-encoded by StringEncodeUtil
        // and sent with a leading "#"; a name containing 家 goes as "#" plus its encoding, while
        // Office goes as it is.
        if (isChinese(wifiName)) {// 含中文的名称编码后以#开头
            String encodeName = StringEncodeUtil.encode(wifiName.getBytes());
            pString = DataEncoder.encodeSSIDWiFi("#" + encodeName, wifiPwd);
            Log.e(TAG, "encodeName:" + encodeName + ";encodeName.length:"+encodeName.length());
        } else {
            pString = DataEncoder.encodeSSIDWiFi(wifiName, wifiPwd);
            Log.e(TAG, " wifi_name:" + wifiName);
        }
        // Playback keeps going until player.stop(); closeVoice, stopPlayer and the next createAudio
        // call it.
        player.play(pString, 1, 1000);
        //播放字符串，使用结束后需要使用player.stop()停止播放
        Log.e(TAG, "fxb hahahahahahah-666666---pString==" + getEnablevoicePlay());
        // Only while the flag is 1 does it log the camera in again and schedule 202020 three
        // seconds later. With 0 the loop stops here, and the player keeps sounding until
        // stopPlayer or closeVoice stops it.
        if (getEnablevoicePlay() == 1) {
            initHk();
            Log.e("createAudio", "createAudio: -1-1-1-1-1-1-1-1 ");
            handler.sendEmptyMessageDelayed(202020, 3000);
        }
    }

    /**
     * This is the only way to set 0; at 101010 a 0 ends the run with a stop toast, and at 303030
     * it ends the run with a success toast.
     */
    public static void setenablevoicePlay(int i) {
        enablevoicePlay = i;
    }

    public static int getEnablevoicePlay() {
        return enablevoicePlay;
    }

    /**
     * 判断字符是否为汉字
     */
    public boolean isChinese(char ch) {
        // U+4E00 to U+9FA5 is the main CJK Unified Ideographs block; Latin letters, digits and
        // accented characters return false.
        return ch >= '\u4e00' && ch <= '\u9fa5';
    }

    /**
     * Returns true on the first matching character; null or empty input gives false, so "Cafe"
     * gives false and "家WiFi" gives true.
     */
    public boolean isChinese(String str) {
        boolean ischinese = false;
        if (str != null) {
            char[] chars = str.toCharArray();
            for (char i : chars) {
                if (isChinese(i)) {
                    ischinese = true;
                    break;
                }
            }
        }
        return ischinese;
    }

    /**
     * Counts loop rounds while the flag is 1. Message 303030 fails the run once the count passes
     * 15, so the 16th round ends it, after about 16 × 5 seconds of waits.
     */
    private int timeNum = 0;
    /**
     * Stops and drops the player, resets the round count, clears App.ready and ends the camera
     * session; it leaves the flag and the loading dialog as they are, so callers dismiss the
     * dialog themselves.
     */
    public void closeVoice() {
        if (player != null) {//停止
            player.stop();
            player = null;
        }
        timeNum = 0;
        App.ready = false;
        videoPlay.release();
    }

    private Handler handler;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101010:
                // A 0 here ends the run before the first sound: the camera session is released and
                // a stop toast is shown. A -1 falls through to createAudio, which returns at once.
                if (getEnablevoicePlay() == 0) {
                    timeNum = 0;
                    App.ready = false;
                    videoPlay.release();
                    setLoadDismiss();
                    SuccessToast.showSuccessLong(this, getString(R.string.set_voice_wifi_stop));
                } else {
                    createAudio();
                }
                break;
            case 202020:
                // A -1 only stops the player; 1 and 0 both go on to 303030 after 2 seconds, and
                // only 1 counts a round.
                if (getEnablevoicePlay() == -1) {
                    if (player != null) {//停止
                        player.stop();
                        player = null;
                    }
                } else if (getEnablevoicePlay() == 1) {
                    timeNum++;
                    handler.sendEmptyMessageDelayed(303030, 2000);
                } else if (getEnablevoicePlay() == 0) {
                    handler.sendEmptyMessageDelayed(303030, 2000);
                }
                break;
            case 303030:
                if (getEnablevoicePlay() == -1) {
                    closeVoice();
                } else {
                    Log.e(TAG, "handleMessage: " + timeNum);
                    // The round limit is checked before the flag, so once timeNum reaches 16 the
                    // run fails even if the flag has just turned 0.
                    if (timeNum > 15) {
                        closeVoice();
                        setLoadDismiss();
                        SuccessToast.showSuccessLong(this, getString(R.string.tv_set_work_wifi_fail));
                    } else if (getEnablevoicePlay() == 0) {
                        closeVoice();
                        setLoadDismiss();
                        SuccessToast.showSuccessLong(this, getString(R.string.tv_set_work_wifi_success));
                        // Success closes the screen; failure leaves it open for another try.
                        finish();
                    } else {
                        createAudio();
                    }
                }
                break;
        }
        return false;
    }

    private LoadingDialog myLoadDialog;
    /**
     * 提示加载进度条
     */
    private void LoadingLockProgressDialog() {
        // Each run creates a new dialog with this activity as its cancel listener, so cancelling
        // ends the run through CancelListener.
        myLoadDialog = new LoadingDialog(this);
        myLoadDialog.setMessage(getString(R.string.load_lock_voice));
        myLoadDialog.setCancelListener(this);
        myLoadDialog.show();
    }

    private void setLoadDismiss() {
        // Does nothing when no dialog was created or it is already closed.
        if (myLoadDialog != null && myLoadDialog.isShowing()) {
            myLoadDialog.setForceDismiss(true);
            myLoadDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Both onPause and onStop halt the loop: the flag goes to -1, so pending messages stop or
        // close, and the player is released.
        stopPlayer();
        super.onPause();
    }

    @Override
    protected void onStop() {
        stopPlayer();
        super.onStop();
    }

    /**
     * Unlike closeVoice, it sets the flag to -1 and does not touch the camera session.
     */
    private void stopPlayer(){
        App.ready = false;
        timeNum = 0;
        enablevoicePlay = -1;
        if (player != null) {//停止
            player.stop();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopPlayer();
        // The receiver exists only if search was pressed while Wi-Fi was off.
        if(broadcastReceiver != null){
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
    private boolean isWifiListVisible;
    /**
     * Starts true, so the first broadcast-driven dialog shows without reading the preference.
     */
    private boolean isDialog = true;
    private WifiManager wifiManager;

    private WifiQueryDialog wifiQueryDialog;

    @Override
    public void CancelListener() {
        // The clip is stopped only if it is still playing. The flag then goes to -1 so queued loop
        // messages wind down, and closeVoice releases the player and the camera.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.stop();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        enablevoicePlay = -1;
        closeVoice();
        SuccessToast.showSuccessLong(this, getString(R.string.set_voice_wifi));
    }
}
