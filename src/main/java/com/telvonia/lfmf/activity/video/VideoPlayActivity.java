/*
 * Runs a camera session directly through HkLinkHelper and the CDK library. onCreate registers this
 * page for all callbacks, wakes the device, sets up audio and the media player and logs in to the
 * hosts. Pressing start logs in to XLink; message 112 then triggers a device subscription, while
 * 114 and 1002 call startPlayback, which opens one audio and one video session and prepares the
 * player on a background thread. Incoming media is filtered in dispatchMedia and queued, decoded
 * frames come back through OnCallbackFunForDataServer to the display view, and onDestroy closes
 * the session and takes the link down.
 */
package com.telvonia.lfmf.activity.video;

import Studio.Core.XLinkService.CDK;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.app.App;
import com.telvonia.lfmf.camera.HkConstant;
import com.telvonia.lfmf.camera.HkLinkHelper;
import com.telvonia.lfmf.camera.callback.IVideoDataCallBack;
import com.telvonia.lfmf.camera.callback.XlinkCallBack;
import com.telvonia.lfmf.camera.callback.XlinkMediaCallBack;
import com.microembed.displaymodule.DisplayManagerView;

import java.nio.ByteBuffer;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener, HkLinkHelper.MediaCallBack,
        IVideoDataCallBack, XlinkCallBack, XlinkMediaCallBack {
    private Button startButton;//第一次摄像兼实时播放
    private DisplayManagerView displayView;
    /**
     * Static, so it outlives this instance; each onCreate replaces it with a helper over a new
     * CDK.
     */
    private static HkLinkHelper linkHelper;
    private AudioManager audioManager;//音频管理
    private String logTag = "VideoPlayActivity";
    private String deviceId = "YOUR_DEVICE_ID_1";//设备id
    private String deviceKey = "YOUR_DEVICE_KEY_1";//设备key
    private String deviceCode = "YOUR_DEVICE_CODE";//设备code
    private CDK cdk = new CDK();//Cdk库对象
    /**
     * Cleared by dispatchMedia at the first packet it queues, and never set back for this
     * instance.
     */
    private boolean firstFrame = true;//标识，第一帧在视频开始时丢弃不显示
    private int audioSessionId = 0;//打开的音频会话id
    /**
     * Read by dispatchMedia to choose which stream to queue and by onDestroy to close the session.
     */
    private int videoType = HkConstant.HIDEO_VIDEO;//指定打开HD分辨率的视频流
    /**
     * Zero means no session is open; startPlayback tests both ids so the sessions are opened only
     * once.
     */
    private int videoSessionId = 0;//打开的视频会话id
    private int playerWidth = 1280;//画面宽
    private int playerHeight = 1080;//画面高

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        VideoPlayer playerHelper = VideoPlayer.getInstance();
        initViews();
        initLink();
        initData();
        bindListeners();
    }

    /*初始化link服务*/
    private void initLink() {
        // Registers this page for all four callback kinds before any device or host call below.
        linkHelper = new HkLinkHelper(cdk);//设置link实体对象
        linkHelper.setCdkMediaCallBack(this);//设置音视频数据回调
        linkHelper.setCdkMsgCallBack(this);//设置消息回调
        linkHelper.setMediaCallBack(this);
        linkHelper.setCallBackData(this);//设置视频回调
        linkHelper.wakeup(deviceId);//视频采集步骤--1.唤醒设备
        initAudio();//初始化声频
        linkHelper.initMediaPlayer();//初始化播放控件
        Log.e(logTag, "初始化摄像头");
        connectHost(true);//第一步-初始化-连接服务器
    }

    //连接host服务
    private void connectHost(final boolean first) {
        // Logs in to every configured host with the media and order port lists; the camera login
        // behind the start button is a separate, later step.
        linkHelper.addHostAndLogin(App.hostAddresses, HkConstant.PORTS, HkConstant.ORDER_PORTS);
        Log.d(logTag, "initXCloudLink--->第一步初始化");
    }

    //登录摄像头
    private void loginCamera() {
        //第二步，摄像头登录
        int login = linkHelper.loginXLink("YOUR_APP_ID", "YOUR_APP_KEY");
        // The returned code is only logged; the login result is acted on when xCloudMsgCallBack
        // receives message 112.
        Log.d(logTag, "cameraViewerLogin: -->第二步摄像头登录-->>>" + login);
    }

    //初始化View
    private void initViews() {
        displayView = (DisplayManagerView) findViewById(R.id.dmv_view_play);
        displayView.setDisplayNum(2);
        displayView.setLayout(1);//只显示一个画面
        displayView.setExclusive(true);
        startButton = (Button) findViewById(R.id.bt_view_play_start);
    }

    private void initData() {

    }

    private void bindListeners() {
        startButton.setOnClickListener(this);
    }

    //初始化声频
    public void initAudio() {
        //1.获取AudioManager引用
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);//音量，静音切换等
        //2.指定声频流
        this.setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        //3.取消麦克风静音
        audioManager.setMicrophoneMute(false);
        //4.把声音设定成Speaker播放
        audioManager.setSpeakerphoneOn(true);
        //5.设定Audio Mode
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_view_play_start:
                loginCamera();//第二步：登录摄像头
                break;
        }

    }

    //CDK接口回调,设备要求采集的数据回调,CDK将采集到的数据回调给用户。
    @Override
    public void xcloudMediaCallBack(int nSID, int MediaType, int hParam, int lParam,
                                    byte[] pBuf, int nBuflen) {
        Log.d(logTag, "xcloudMediaCallBack: 音视频处理回调");
        // pBuf.length is read for the log, so pBuf must not be null.
        Log.e(logTag, "nSID:" + nSID + ",MediaType:" + MediaType + ",hParam:" + hParam + ",lParam:" + lParam
                + ",pBuf:" + pBuf.length + ",nBuflen:" + nBuflen);
        // Passes the current firstFrame and videoType field values; dispatchMedia updates the
        // field, not its parameter.
        dispatchMedia(firstFrame, videoType, MediaType, hParam, lParam, pBuf, nBuflen);
    }

    /**
     * Queues a packet only when MediaType equals the stream type and, while the first-frame flag
     * is still set, hParam is not 2. Example: with the flag set, a packet with hParam 2 is
     * dropped; the next one with hParam 1 is queued and clears the flag, after which packets with
     * hParam 2 are queued too. Packets of any other MediaType are dropped without touching the
     * flag.
     */
    private void dispatchMedia(boolean firstFrame, int videoType, int MediaType, int hParam,
                               int lParam, byte[] pBuf, int nBuflen) {
        Log.d(logTag, "dealMedia---->音视频流处理");
        //只处理指定类型的流，首帧丢弃
        if (videoType == MediaType && (!firstFrame || hParam != 2)) {
            //标识-第一帧已经过了
            this.firstFrame = false;
            //放入队列
            linkHelper.addToMediaQueue(hParam, lParam, pBuf, nBuflen);
        }
    }

    //消息回调
    @Override
    public void xCloudMsgCallBack(int nMsg, int hParam, int lParam, String nBuf, int nBuflen) {
        Log.d(logTag, "xCloudMsgCallBack:消息处理回调 ");
        Log.d(logTag, "xCloudMsgCallBack: 消息处理回调--nMsg-->" + nMsg);
        switch (nMsg) {
            case 112://登录结果
                Log.d(logTag, "xCloudMsgCallBack: 登录成功---------开始调用-订阅");
                linkHelper.subscribe(deviceId, deviceKey, 11);
                break;
            case 114:
                int md5Version = linkHelper.getVersion(deviceId);
                Log.e(logTag, "是否获取版本号：" + md5Version);
                //第四步：唤醒完成-开始视频
                startPlayback();
            case 116:
                Log.d(logTag, "xCloudMsgCallBack: 摄像头会话成功" + nMsg);
                break;
            case 127://返回的订阅消息
                Log.d(logTag, "xCloudMsgCallBack: 第四步--订阅成功");
                // nBuf is parsed as a JSON object; product_status decides which state is logged,
                // true for sleeping and false for offline.
                JSONObject subscrituj = JSONObject.parseObject(nBuf);
                Log.d(logTag, "xCloudMsgCallBack: 第四步--订阅成功--->" + subscrituj);
                Boolean product_status = subscrituj.getBooleanValue("product_status");
                int sleep_sta = subscrituj.getIntValue("sleep_status");
                if (product_status) {
                    Log.d(logTag, "xCloudMsgCallBack: 设备在睡眠");
                } else {
                    Log.d(logTag, "xCloudMsgCallBack: 订阅成功，设备离线");
                }
                break;
            case 1002://回调设备唤醒状态
                Log.d(logTag, "xCloudMsgCallBack: 设备唤醒");
                // HelloXMan is called inside the log expression, so the call happens even though
                // its result is only printed.
                Log.e("xCloudMsgCallBack", "摄像头在线，开始连接设备：" + linkHelper.HelloXMan(deviceId) + "，连接成功，准备播放。");
                // Playback starts here as well as on 114; sessions that are already open are
                // kept rather than opened again.
                startPlayback();
                break;
        }
    }

    //视频播放
    private void startPlayback() {
        // Once either session id is positive the method returns at once. Example: 114 opens audio
        // as 3 and video as 4, so a later 1002 returns here; if both opens return 0, the next of
        // these messages tries again.
        if (audioSessionId > 0 || videoSessionId > 0) {
            return;
        }
        //打开音频
        audioSessionId = linkHelper.openAudio(deviceId, HkConstant.AUDIO, HkConstant._XLOUDRES_OPT_READ);//添加打开音频连接
        Log.d(logTag, "唤醒成功，d打开XLink会话：" + audioSessionId);
        // Reset to the HD stream type before opening, so dispatchMedia and onDestroy use the same
        // type as the session.
        videoType = HkConstant.HIDEO_VIDEO;
        videoSessionId = linkHelper.openSession(deviceId, videoType, 0);//添加打开视频连接
        Log.e(logTag, "唤醒成功，打开音视频：" + videoSessionId);
        // initPlayer runs on a new thread that is not joined, so startPlayback returns to the
        // callback without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                linkHelper.initPlayer(playerWidth, playerHeight);//初始化播放控件
                Log.e("xCloudMsgCallBack", "唤醒成功，初始播放控件initPlayer（）");
            }
        }).start();
    }

    //CDK解码回调
    @Override
    public void OnCallbackFunForDataServer(String dvrip, final ByteBuffer y, int YL, int YK, final int UL, final int VL) {
        Log.d(logTag, "OnCallbackFunForDataServer:显示视频回调================<><><><><><><><><><> ");
        // y must be backed by an accessible array, since ByteBuffer.array() throws otherwise; YL
        // and YK are passed along with it.
        displayView.a().a(y.array(), YL, YK, 0);
    }

    @Override
    public void playMedia(ByteBuffer buffer) {
        Log.d(logTag, "playMedia: ");
    }

    @Override
    public void changeReso(int w, int h) {
        Log.d(logTag, "changeReso: ");
    }

    @Override
    public void showDialog() {
        Log.d(logTag, "showDialog: ");
    }

    @Override
    public void startCountDown() {
        Log.d(logTag, "startCountDown: ");
    }

    @Override
    public void onBackPressed() {
        Log.d(logTag, "onBackPressed: 退出");
        finish();
    }

    //销毁页面
    @Override
    protected void onDestroy() {
        //关闭视频连接
        cdk.CloseSession(videoSessionId, videoType);
        //释放相关资源，销毁解码器，清理播放控件，停止录音等等work工作线程
        linkHelper.releaseResources();
        //调用摄像头休眠
        linkHelper.wakeupSleep(deviceId);

        // Runs after the video session is closed, resources are released and the device is sent to
        // sleep, and before logOut, which ends the link last.
        linkHelper.destoryWork(); /*销毁数据处理线程.Work线程,音视频处理*/

        linkHelper.logOut();//关闭link

        System.gc();//提醒jvm的垃圾收集器执行gc;

        System.runFinalization();//强制调用已经失去引用的对象的finalize方法

        super.onDestroy();
    }
}
