/*
 * Abstract activity that shows a live camera feed through the XLink cloud SDK, taking layout,
 * device credentials, handler and view objects from subclass hooks read in onStart. Each onResume
 * releases any earlier helper, builds a fresh HkLinkHelper on the shared static CDK, registers
 * this activity for its callbacks, then runs init and login. The rest is driven by
 * xCloudMsgCallBack: login success leads to subscribe, the handshake reply leads to wakeup, and
 * the wakeup reply opens the audio and video sessions. Incoming audio is played, video of the
 * chosen quality is queued for the player, and decoded frames come back through
 * OnCallbackFunForDataServer for display and snapshots. onDestroy closes the sessions, logs out
 * and uninitialises the SDK.
 */
package com.telvonia.lfmf.camera.util;

import Studio.Core.XLinkService.CDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.video.setup.ServerIpResolver;
import com.telvonia.lfmf.bean.DelFamilyBean;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.camera.HkConstant;
import com.telvonia.lfmf.camera.HkLinkHelper;
import com.telvonia.lfmf.camera.callback.IVideoDataCallBack;
import com.telvonia.lfmf.camera.callback.XlinkCallBack;
import com.telvonia.lfmf.camera.callback.XlinkMediaCallBack;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.Prefs;
import com.microembed.displaymodule.DisplayManagerView;

import java.nio.ByteBuffer;
import java.util.HashMap;

public abstract class BaseCameraViewerVoidActivity extends AppCompatActivity
        implements HkLinkHelper.MediaCallBack, IVideoDataCallBack, XlinkCallBack, XlinkMediaCallBack, ICameraViewer {
    /**
     * Static, so all instances share it; it is set from the subclass in onStart before onResume
     * starts the subscribe, wakeup and session calls that read it.
     */
    public static String DEVICE_ID;
    public static String DEVICE_PWD;
    /**
     * One CDK for the whole process, created at class load; every helper built in onResume wraps
     * it, and both session-closing paths call CloseSession on it directly.
     */
    private static CDK cdk;
    static {
        cdk = new CDK();
    }
    private HkLinkHelper hkLinkHelper;
    /**
     * Size handed to initPlayer; recording uses widthPixels and heightPixels instead.
     */
    private int screenWidth = 1280;
    private int screenHeight = 1080;
    /**
     * Quality the player accepts: dealMedia forwards only frames whose MediaType equals this, and
     * it is reset to HIDEO_VIDEO before each openSession.
     */
    private int videoTyp = HkConstant.HIDEO_VIDEO; //video signal type
    /**
     * Holds the openAudio result and is closed with HkConstant.AUDIO, while mediaResult holds the
     * openSession result and is closed with HIDEO_VIDEO.
     */
    private int videoResult;
    private int mediaResult;
    private int widthPixels;
    private boolean isRecord;
    private boolean isTalkback;
    /**
     * Starts true and is only ever set to false, on the first frame dealMedia accepts, so the
     * frame filter applies once per activity instance.
     */
    private boolean waitIFrame = true;
    private AudioManager audioManager;
    private DisplayManagerView displayManagerView;
    /**
     * onResume sends a wakeup only when this equals 2.
     */
    private int status = 0;
    private int heightPixels;
    /**
     * Cleared before the permission request in message 116 is built, so that request is posted at
     * most once per activity instance.
     */
    private boolean isDev = true;
    /**
     * Latest decoded frame from OnCallbackFunForDataServer; takePhoto does nothing while it is
     * null.
     */
    private ByteBuffer mediaBuffer;
    /**
     * Fixed 1000-byte buffer that is never filled here and is not written while recording.
     */
    private byte[] musicOutByte = new byte[1000];
    /**
     * Comes from setHandler in onStart and receives every SDK message code plus 201 for each
     * decoded frame, so it must exist before callbacks arrive.
     */
    private Handler handler;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; views are set up later by initView in onStart.
        setContentView(setLayout());
    }

    /**
     * Runs on every onResume right after the new helper is built and before initMediaPlayer, so
     * audio routing is in place for playback and talkback.
     */
    @Override public void initAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override public void InitXCloudLink(boolean status) {
        if (status) {
            // Step one runs only when InitStatus is true, registering the resolved hosts and
            // ports; CameraViewerLogin still runs afterwards either way.
            hkLinkHelper.addHostAndLogin(ServerIpResolver.resolvedHosts,
                    HkConstant.PORTS, HkConstant.ORDER_PORTS);
            Log.e("xCloudMsgCallBack", "第一步初始化");
        }
    }

    @Override public void CameraViewerLogin() {
        int loginResult;
        String appId;
        String appToken;
        appId = "YOUR_APP_ID";
        appToken = "YOUR_APP_TOKEN";
        //登录Xlink
        loginResult = hkLinkHelper.loginXLink(appId, appToken);
        Log.e("xCloudMsgCallBack", "第二步登录" + loginResult);
    }

    /**
     * Reached from message 114 after the device answers the wakeup; opens the audio session in
     * read mode, then the video session at HIDEO_VIDEO quality.
     */
    @Override public void CameraViewerVideo() {
        //唤醒成功后，打开XLink会话
        videoResult = hkLinkHelper.openAudio(DEVICE_ID, HkConstant.AUDIO,
                HkConstant._XLOUDRES_OPT_READ);
        Log.e("xCloudMsgCallBack", "唤醒成功，打开XLink会话：" + videoResult);
        videoTyp = HkConstant.HIDEO_VIDEO; //video signal type
        mediaResult = hkLinkHelper.openSession(DEVICE_ID, videoTyp, 0);
        Log.e("xCloudMsgCallBack", "唤醒成功，打开音视频：" + mediaResult);
        // initPlayer runs on its own thread, so this method and the SDK callback that called it
        // return without waiting for the player.
        new Thread(new Runnable() {
            @Override public void run() {
                hkLinkHelper.initPlayer(screenWidth, screenHeight);
                Log.e("xCloudMsgCallBack", "唤醒成功，初始播放控件initPlayer（）");
            }
        }).start();
        // Talk that was on before a resume is opened again on the new helper.
        if (isTalkback) {
            hkLinkHelper.startRecord(DEVICE_ID);
        }
    }

    /**
     * Converts the latest frame to a Bitmap and saves it through PhotoUtil. An empty file name
     * shows the failure toast and a null bitmap shows the no-picture toast.
     */
    @Override public void takePhoto() {
        if (null != mediaBuffer) {
            Bitmap bitMap = hkLinkHelper.byteBufferToBitmap(mediaBuffer);
            if (bitMap != null) {
                String fileName = PhotoUtil.saveImage(BaseCameraViewerVoidActivity.this, bitMap);
                if (TextUtils.isEmpty(fileName)) {
                    ErrorToast.showError(BaseCameraViewerVoidActivity.this,
                            getString(R.string.picture_save_fail));
                } else {
                    SuccessToast.showSuccess(BaseCameraViewerVoidActivity.this,
                            getString(R.string.picture_save_success));
                }
            } else {
                ErrorToast.showError(BaseCameraViewerVoidActivity.this,
                        getString(R.string.picture_no));
            }
        }
    }

    /**
     * Toggles recording and returns the new state, true meaning recording is now on. The start is
     * taken from the subclass's isRecord in onStart, so if that returned true the first call
     * closes rather than opens.
     */
    @Override public boolean recordMp4() {
        if (isRecord) {// 关闭
            hkLinkHelper.XMP4RECClose();
            Toast.makeText(BaseCameraViewerVoidActivity.this, "录像成功，保存在/DCIM/Camera/文件夹下", Toast.LENGTH_SHORT)
                    .show();
        } else {//开启
            //写入路径 /storage/sdcard//DCIM/Camera/name.mp4
            hkLinkHelper.XMP4Open(FileUtil.getMP4FileName(DEVICE_ID), 0);// 开启录像
            //设置录像分辨率
            hkLinkHelper.XMP4RECSetVideoParam(widthPixels, heightPixels, 10);
            Toast.makeText(BaseCameraViewerVoidActivity.this, "开始录像", Toast.LENGTH_SHORT).show();
        }
        isRecord = !isRecord;
        return isRecord;
    }

    //语音函数
    @Override public void setVoice(ImageView voice) {
        // The icon follows the state before the toggle: when talk is off, the pressed icon is
        // shown and recording starts; when on, the plain icon is shown and recording stops.
        voice.setImageResource(
                isTalkback ? R.drawable.smart_detection_voice : R.drawable.smart_detection_voice_press);
        if (!isTalkback) {
            hkLinkHelper.startRecord(DEVICE_ID);
        } else {
            hkLinkHelper.stopRecord();
        }
        isTalkback = !isTalkback;
    }

    /**
     * 获取操作音视频必备工具类
     */
    public HkLinkHelper getHkLinkHelper() {
        return hkLinkHelper;
    }

    /**
     * XLink的响应回调执行和监听
     */
    @Override public void xCloudMsgCallBack(int messageCmd, int nParam1, int nParam2, String xcloudMsg,
            int nMsgLen) {
        Log.e("xCloudMsgCallBack", "回调返回值:" + messageCmd + "回调返回内容" + xcloudMsg);
        // Codes not listed here fall through and only reach the handler at the end.
        switch (messageCmd) {
            case 112://Xlink登录成功
                //设备订阅
                hkLinkHelper.subscribe(DEVICE_ID, DEVICE_PWD, 11);
                break;
            case 127://Xlink双向握手成功
                String jsonStr = xcloudMsg;
                // Parses the handshake JSON; fastjson reads a missing product_status as false and
                // a missing sleep_status as 0. Offline only logs, sleep 1 or 0 sends a wakeup, and
                // any other sleep value does nothing.
                JSONObject object = JSONObject.parseObject(jsonStr);
                Boolean onLine = object.getBooleanValue("product_status");
                int sleep = object.getIntValue("sleep_status");
                if (onLine) {
                    if (sleep == 1) {
                        //唤醒，每次打开页面后就唤醒一下
                        hkLinkHelper.wakeup(DEVICE_ID);
                        Log.e("xCloudMsgCallBack", "订阅成功，设备在线且设备睡眠中，开始唤醒设备：" + DEVICE_ID);
                    } else if (sleep == 0) {
                        hkLinkHelper.wakeup(DEVICE_ID);
                    }
                } else {
                    Log.e("xCloudMsgCallBack", "订阅成功，设备离线");
                }
                break;
            case 114://唤醒请求成功，说明设备在线
                // The HelloXMan result is only logged; the sessions are opened regardless.
                int idid = hkLinkHelper.HelloXMan(DEVICE_ID);//连接设备
                Log.e("xCloudMsgCallBack", "摄像头在线，开始连接设备：" + idid + "，连接成功，准备播放。");
                CameraViewerVideo();
                break;
            case 116://发送通知，提示用户点击允许授权Mi公网
                if (isDev) {
                    isDev = false;
                    // Posts the stored permStatusId (null if absent from Prefs) with status 1
                    // under code 10107, and the reply is delivered through the same handler.
                    CookieJsonPostRequest<DelFamilyBean> request = new CookieJsonPostRequest<>(
                            this,
                            handler,
                            ServerConfig.POST_MODIFY_PERM_STATUS,
                            10107,
                            10107,
                            DelFamilyBean.class,
                            new HashMap<String, Object>() {{
                                put("permStatusId",
                                        Prefs.getInstance(BaseCameraViewerVoidActivity.this)
                                                .getString("Mi_MSG_PermStatusId", null));
                                put("status", 1);
                            }},
                            "xCloudMsgCallBack",
                            "授权");
                    request.execute();
                }
                break;
        }
        //发送消息更新handler
        handler.sendEmptyMessage(messageCmd);
    }

    public int getMediaResult() {
        return mediaResult;
    }

    /**
     * 视频音频
     */
    @Override
    public void xcloudMediaCallBack(int SID, int MediaType, int Parame1, int Parame2, byte[] pBuf,
            int nBuflen) {
        Log.e("0000000=====",
                "nSID:" + SID + ",MediaType:" + MediaType + ",hParam:" + Parame1 + ",lParam:" + Parame2
                        + ",pBuf:" + pBuf.length
                        + ",nBuflen:" + nBuflen + "");
        // While recording, audio goes to track 0. HIDEO_VIDEO and MIDDLE_VIDEO frames both go to
        // track 1, whichever quality videoTyp selects, and every non-audio type then passes
        // through dealMedia's filter.
        if (MediaType == HkConstant.AUDIO) {
            if (isRecord) {
                // Writes the received audio to track 0.
                hkLinkHelper.XMP4RECWriteData(0, pBuf, nBuflen);
            }
            //播放声音数据
            hkLinkHelper.playDealPcmData(pBuf, nBuflen);//播放数据
        } else {
            if (MediaType == HkConstant.HIDEO_VIDEO || MediaType == HkConstant.MIDDLE_VIDEO) {
                if (isRecord) {
                    hkLinkHelper.XMP4RECWriteData(1, pBuf, nBuflen);
                }
            }
            dealMedia(waitIFrame, videoTyp, MediaType, Parame1, Parame2, pBuf, nBuflen);
        }
    }

    /**
     * 处理xCloud音视频数据
     *
     * @param waitIFrame 是否等待I帧
     * @param videoType 视频清晰度
     * @param MediaType 视频类型
     * @param Parame1   帧类型
     * @param Parame2   时间戳
     * @param pBuf      数据
     * @param nBuflen   数据大小
     */
    private void dealMedia(boolean waitIFrame, int videoType, int MediaType, int Parame1, int Parame2,
            byte[] pBuf, int nBuflen) {
        //只发送选择清晰度的视频数据给播放器
        Log.e("0000000=====dealMedia", "----isHigh---------" + videoType);
        //如果希望以最快速度播放的，可以等待I帧开始播放（可选的超始帧）
        if (videoType == MediaType) {
            // The parameter shadows the field and carries its value at call time. While it is
            // true, frames with Parame1 2 are dropped; the first other frame clears the field and
            // is queued. For example, Parame1 values 2, 2, 1, 2 drop the first two, then queue the
            // 1 and the following 2.
            if (!(waitIFrame && Parame1 == 2)) {
                //如果需要从I帧开始播放，这里要把标记设置为false
                this.waitIFrame = false;
                //把视频数据或音频数据加入播放队列
                hkLinkHelper.addToMediaQueue(Parame1, Parame2, pBuf, nBuflen);
            }
        }
    }

    @Override public void playMedia(ByteBuffer avBuffer) {
    }

    @Override
    public void OnCallbackFunForDataServer(String pBuf, ByteBuffer mBuffer, int stride, int height,
            int len, int timestams) {
        Log.e("0000000=====Server", "----pBuf---------" + pBuf);
        // The reference to mBuffer is kept, not copied, for takePhoto. array() requires an
        // array-backed buffer and throws UnsupportedOperationException otherwise.
        handler.sendEmptyMessage(201);
        mediaBuffer = mBuffer;
        displayManagerView.a().a(mBuffer.array(), stride, height, 0);
    }

    @Override public void changeReso(int strand, int heights) {

    }

    @Override public void showDialog() {
    }

    @Override public void startCountDown() {
    }

    /**
     * 释放资源
     */
    private void stopMediaResource() {
        //停止对视频音频接口的监听
        hkLinkHelper.setCdkMediaCallBack(null);
        hkLinkHelper.setCallBackData(null);
        Log.e("xCloudMsgCallBack",
                "关闭视频会话：" + cdk.CloseSession(mediaResult, HkConstant.HIDEO_VIDEO) + "，关闭音频会话：" + cdk.CloseSession(
                        videoResult, HkConstant.AUDIO));
        hkLinkHelper.destroyWork();
        hkLinkHelper.stopRecord();
        hkLinkHelper.setVoice(true);
    }

    /**
     * 断开监控调用退出方法关闭连接，释放各种资源
     */
    private void exitCloseResource() {
        //结束的时候，需要进行相关的释放操作
        //·      1. 关闭音视频会话
        //·      2. 注销登录
        //·      3. 卸载初始化SDK接口
        //·      4. 释放实例话re成员变量的播放库，播放队列
        //·      5. 释放监听回调函数
        //停止对视频音频接口的监听
        hkLinkHelper.setCdkMediaCallBack(null);
        hkLinkHelper.setCdkMsgCallBack(null);
        hkLinkHelper.setMediaCallBack(null);
        hkLinkHelper.setCallBackData(null);
        Log.e("xCloudMsgCallBack",
                "关闭视频会话：" + cdk.CloseSession(mediaResult, HkConstant.HIDEO_VIDEO) + "，关闭音频会话：" + cdk.CloseSession(
                        videoResult, HkConstant.AUDIO));
        if (isRecord) {
            hkLinkHelper.XMP4RECClose();
            isRecord = false;
        }
        hkLinkHelper.wakeupSleep(DEVICE_ID);
        hkLinkHelper.destroyWork();
        hkLinkHelper.releaseResources();
        hkLinkHelper.stopRecord();
        hkLinkHelper.destoryWork();
        hkLinkHelper.logOut();
        hkLinkHelper.uNInitXCloudLink();
        setResult(2);
        finish();
    }

    /**
     * Runs before every onResume, so device ID, password, record and talk state and the view are
     * re-read from the subclass each time; the handler is set first because initView or initData
     * may use it.
     */
    @Override protected void onStart() {
        handler = setHandler();
        initView();
        initData();
        DEVICE_ID = DeviceId();
        DEVICE_PWD = DevicePwd();
        isRecord = isRecord();
        isTalkback = isTalkback();
        widthPixels = getWidthPixels();
        heightPixels = getHeightPixels();
        displayManagerView = displayManagerView();
        super.onStart();
    }

    /**
     * The sequence is: release any earlier helper, then build a new one. Because InitStatus is
     * called twice, once for the log and once for InitXCloudLink, it should return the same value
     * both times.
     */
    @Override protected void onResume() {//锁屏 解锁状态
        if (status == 2) {
            hkLinkHelper.wakeup(BaseCameraViewerVoidActivity.DEVICE_ID);
        }
        if (hkLinkHelper != null) {
            stopMediaResource();
            hkLinkHelper.stopAudioTrackPlay();
            hkLinkHelper.destoryWork();
            hkLinkHelper.releaseResources();
        }
        hkLinkHelper = new HkLinkHelper(cdk);
        hkLinkHelper.setCdkMediaCallBack(BaseCameraViewerVoidActivity.this);
        hkLinkHelper.setCdkMsgCallBack(BaseCameraViewerVoidActivity.this);
        hkLinkHelper.setMediaCallBack(BaseCameraViewerVoidActivity.this);
        hkLinkHelper.setCallBackData(BaseCameraViewerVoidActivity.this);
        initAudio();
        hkLinkHelper.initMediaPlayer();
        //回调函数监听（要在step1 之前设置，否则监听不了回调信息）在首页设置 需要在此页设置
        Log.e("xCloudMsgCallBack", "初始化摄像头状态：" + InitStatus());
        InitXCloudLink(InitStatus());
        CameraViewerLogin();
        super.onResume();
    }

    /**
     * Reattaches callbacks to the current helper and reopens only the video session. Android then
     * calls onStart and onResume, and onResume replaces this helper anyway.
     */
    @Override protected void onRestart() {
        Log.e("onRestart", "重新回到画面");
        hkLinkHelper.setCdkMediaCallBack(this);
        hkLinkHelper.setCdkMsgCallBack(this);
        hkLinkHelper.setMediaCallBack(this);
        hkLinkHelper.setCallBackData(this);
        hkLinkHelper.HelloXMan(BaseCameraViewerVoidActivity.DEVICE_ID);
        videoTyp = HkConstant.HIDEO_VIDEO; //video signal type
        mediaResult = hkLinkHelper.openSession(BaseCameraViewerVoidActivity.DEVICE_ID, videoTyp, 0);
        super.onRestart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void onDestroy() {
        Log.e("xCloudMsgCallBack", "onDestroy------");
        // The full exit, including logout and SDK uninit, happens only here, not in onStop.
        exitCloseResource();
        super.onDestroy();
    }
}
