/*
 * Abstract full-screen activity that connects to a cloud camera through HkLinkHelper and shows its
 * live stream; subclasses supply the layout, handler, device id and password, and display view.
 * onResume builds a new helper over the shared CDK, registers this activity for every callback,
 * sets up audio and the player, then initializes the cloud link and may log in. Message callbacks
 * then move the connection forward: message 111 retries the login, 112 subscribes, and 1002 opens
 * the audio and media sessions and starts the player; every message is also forwarded to the
 * subclass handler. Audio goes to PCM playback, and video goes to the display queue once the first
 * frame whose hParam isn't 2 arrives; while recording, both are also written to an MP4 file.
 * onStop closes the sessions and the cloud link unless the CAMERA_STATUS preference is set.
 */
package com.telvonia.lfmf.camera.util;

import Studio.Core.XLinkService.CDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.video.setup.ServerIpResolver;
import com.telvonia.lfmf.audio.PlayUtils;
import com.telvonia.lfmf.bean.DelFamilyBean;
import com.telvonia.lfmf.http.CookieJsonPostRequest;
import com.telvonia.lfmf.camera.HkConstant;
import com.telvonia.lfmf.camera.HkLinkHelper;
import com.telvonia.lfmf.camera.bean.DeviceBean;
import com.telvonia.lfmf.camera.bean.MyMpBean;
import com.telvonia.lfmf.camera.callback.IVideoDataCallBack;
import com.telvonia.lfmf.camera.callback.XlinkCallBack;
import com.telvonia.lfmf.camera.callback.XlinkMediaCallBack;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.DateUtils;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.microembed.displaymodule.DisplayManagerView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseCameraViewerActivity extends AppCompatActivity implements HkLinkHelper.MediaCallBack, IVideoDataCallBack, XlinkCallBack,
        XlinkMediaCallBack,ICameraViewer {

    /**
     * Static and set in onCreate from the subclass; every cloud call below addresses the device by
     * this id.
     */
    public static String DEVICE_ID;//摄像头id
    public static String DEVICE_PWD = null;//设备授权秘钥
    private int screenWidth = 1280;//屏幕分辨率
    private int screenHeight = 1080;//屏幕分辨率
    /**
     * Static; onResume replaces it with a new instance on each resume, so code that runs before
     * the first onResume sees null.
     */
    private static HkLinkHelper hkLinkHelper;
    private DisplayManagerView displayManagerView;
    /**
     * One CDK shared by all instances; the teardown methods call CloseSession on it directly, not
     * through the helper.
     */
    private static CDK cdk = new CDK();
    /**
     * 创建wifi多媒体会话类型,设置不同的视频流 (1 : 高分辨率视频)
     */
    private int videoTyp = HkConstant.HIDEO_VIDEO;
    /**
     * 音频会话句柄
     */
    private int videoResult = 0;
    /**
     * Despite its name, videoResult holds the handle from openAudio and is closed with the AUDIO
     * type, while mediaResult holds the openSession handle and is closed with HIDEO_VIDEO.
     */
    private int mediaResult = 0;
    /**
     * Both start from the subclass values read in onCreate and are flipped by recordMp4 and
     * setVoice; isRecord also decides whether media packets are written to the MP4 file.
     */
    private boolean isRecord, isTalkback;
    private Handler handler;
    /**
     * Starts true and is only ever set to false here, so the frame filter in dealMedia applies
     * once per activity instance.
     */
    private boolean waitIFrame = true;
    /**
     * Latest frame from OnCallbackFunForDataServer; takePhoto does nothing while it is still null.
     */
    private ByteBuffer mediaBuffer;
    private File appDirMp4;
    private String fileNameDirMp4;
    private String fileNameMp4;
    private int widthPixels;
    private int heightPixels;
    private int status = 0;
    private AudioManager audioManager;
    /**
     * One-shot guard, so the device-online authorization request in case 116 runs at most once per
     * instance.
     */
    private boolean isDev = true;
    /**
     * Never filled in this class.
     */
    private byte[] musicOutByte = new byte[1000];
    /**
     * Static reference to the running instance; set in onCreate and cleared in onPause.
     */
    public static BaseCameraViewerActivity baseCameraViewerActivity=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉信息栏 ,设置全屏 要在 setContentView()前面
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(setLayout());
        baseCameraViewerActivity=this;
        // The handler must exist before any callback arrives, since xCloudMsgCallBack and
        // successMp4 post to it without a null check.
        handler = setHandler();
        initView();
        initData();

        // These subclass values are read only after initView and initData, so those hooks still
        // see the previous values (for the static fields, whatever an earlier instance set).
        DEVICE_ID = DeviceId();
        DEVICE_PWD = DevicePwd();
        isRecord =isRecord();
        isTalkback =isTalkback();
        widthPixels = getWidthPixels();
        heightPixels = getHeightPixels();
        // Must be non-null before the first frame, because OnCallbackFunForDataServer renders
        // through it without checking.
        displayManagerView = displayManagerView();


    }



    /**
     * 配置音频播放和麦克风
     */
    @Override
    public void initAudio() {
        // Routes volume keys to the system stream, unmutes the microphone and turns on the
        // speakerphone, which setVoice talkback relies on.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(true);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * 初始化XCloud服务
     */
    @Override
    public void InitXCloudLink(boolean isInit) {
        // 第一步:调用xCloud的初始化函数
        if (isInit)
        {
            // Results of this login come back asynchronously through xCloudMsgCallBack, for
            // example 111 on failure.
            hkLinkHelper.addHostAndLogin(ServerIpResolver.resolvedHosts, HkConstant.PORTS, HkConstant.ORDER_PORTS);
            Log.e("xCloudMsgCallBack", "第一步初始化");
        }
    }

    /**
     * 第二步:登录xCloud云
     */
    @Override
    public void CameraViewerLogin() {
        // The logged value is only the immediate return; success or failure is reported later as a
        // message type.
        Log.e("xCloudMsgCallBack", "第二步登录" + hkLinkHelper.loginXLink("YOUR_XLINK_APP_ID", "YOUR_XLINK_APP_SECRET"));
    }

    @Override
    public void CameraViewerVideo() {

        /**
         * 打开音频资源
         * 参数1：设备ID
         * 参数2：音频类型
         * 参数3：权限方式
         */
        videoResult = hkLinkHelper.openAudio(DEVICE_ID, HkConstant.AUDIO, HkConstant._XLOUDRES_OPT_READ);
        Log.e("xCloudMsgCallBack", "唤醒成功，打开XLink会话：" + videoResult);
        /**
         * 创建wifi多媒体会话类型,设置不同的视频流 (1 : 高分辨率视频)
         */
        videoTyp = HkConstant.HIDEO_VIDEO;
        /**
         * 打开音视频会话
         * 参数1：设备ID
         * 参数2：多媒体会话类型
         * 参数3：0
         */
        mediaResult = hkLinkHelper.openSession(DEVICE_ID, videoTyp, 0);
        // This handle and the audio handle are what exitCloseResource passes to CloseSession.
        Log.e("xCloudMsgCallBack", "唤醒成功，打开音视频：" + mediaResult);

        // initPlayer runs on a new thread, so this method, called from the 1002 message callback,
        // returns without waiting for the player to be ready.
        new Thread(new Runnable() {
            @Override
            public void run() {
                hkLinkHelper.initPlayer(screenWidth, screenHeight);
                Log.e("xCloudMsgCallBack", "唤醒成功，初始播放控件initPlayer（）");
            }
        }).start();
    }

    /**
     * 拍照
     */
    @Override
    public void takePhoto() {
        // Converts the most recent rendered frame, saves it with PhotoUtil, and shows a success or
        // failure toast depending on whether a path came back.
        if (mediaBuffer != null) {
            Bitmap bitmap = hkLinkHelper.byteBufferToBitmap(mediaBuffer);
            if (bitmap != null) {
                String path = PhotoUtil.saveImage(BaseCameraViewerActivity.this, bitmap);
                if (!TextUtils.isEmpty(path)) {
                    SuccessToast.showSuccess(this, getString(R.string.picture_save_success));
                } else {
                    ErrorToast.showError(this, getString(R.string.picture_save_fail));
                }
            } else {
                ErrorToast.showError(this, getString(R.string.picture_no));
            }
        }
    }


    /**
     * 录像
     */
    @Override
    public boolean recordMp4() {
        // Acts as a toggle: when recording, it closes the file and posts its details; otherwise it
        // opens a new file sized to widthPixels by heightPixels at 10 fps. For example, isRecord
        // false opens a file, and the method returns true.
        if (isRecord) {
            hkLinkHelper.XMP4RECClose();
            successMp4();
            Toast.makeText(this, "录像成功，保存在/DCIM/Camera/文件夹下", Toast.LENGTH_SHORT).show();


        } else {
            getMp4Dir();
            /**
             * 创建文件
             * path：文件全路径名称
             */
            hkLinkHelper.XMP4Open(fileNameDirMp4, 0);
            /**
             * 设置视频参数：宽、高、帧率
             */
            hkLinkHelper.XMP4RECSetVideoParam(widthPixels, heightPixels, 10);
            Toast.makeText(this, "开始录像", Toast.LENGTH_SHORT).show();


        }
        isRecord = !isRecord;
        return isRecord;
    }

    /**
     * 获取路径
     */
    private void getMp4Dir() {
        // The file name is a 14-digit timestamp down to the second plus .mp4, so two recordings
        // started within the same second get the same path.
        String absolutePath = Environment.getExternalStorageDirectory() + "/DCIM";
        appDirMp4 = new File(absolutePath + "/Camera/");
        if (!appDirMp4.exists()) {
            // mkdir creates only the last directory and its result is ignored, so this depends on
            // DCIM already existing.
            appDirMp4.mkdir();
        }

        String time = DateUtils.formatEpochMillis("yyyyMMddHHmmss", System.currentTimeMillis());
        fileNameMp4 = time + ".mp4";

        fileNameDirMp4 = absolutePath + "/Camera/" + fileNameMp4;
        Log.e("11111112========", "=222=" + fileNameDirMp4+"=222="+ fileNameMp4+"=333="+ absolutePath);
    }

    /**
     * 保存成功
     */
    public void successMp4() {
        Log.e("11111112========", "=333=" + fileNameDirMp4+"=222="+ fileNameMp4+"=333="+appDirMp4);

        // Posts what=12345 carrying the saved path, name and directory so the subclass handler can
        // act on the finished file.
        MyMpBean myMpBean = new MyMpBean(fileNameDirMp4, fileNameMp4, appDirMp4);
        Message message = new Message();
        message.obj = myMpBean;
        message.what = 12345;

        handler.sendMessage(message);


    }


    @Override
    public void startPlay() {
        // Only logs in; the sessions open later, when message 1002 arrives.
        CameraViewerLogin();

    }

    /**
     * 对讲
     *
     * @param voice
     */
    @Override
    public void setVoice(ImageView voice) {
        // The icon is chosen from the state before the flip; when talkback is off it starts
        // recording to the device, otherwise it stops, and the flag is inverted afterwards.
        voice.setImageResource(isTalkback ? R.drawable.smart_detection_voice : R.drawable.smart_detection_voice_press);
        if (!isTalkback) {
            Log.e("00000002=====dealMedia", "----startRecord---------");
            //开启 录音
            hkLinkHelper.startRecord(DEVICE_ID);
        } else {
            Log.e("00000002=====dealMedia", "----stopRecord---------");
            hkLinkHelper.stopRecord();
        }
        isTalkback = !isTalkback;
    }

    public HkLinkHelper getHkLinkHelper() {
        return hkLinkHelper;
    }


    /*******************************************xcloud回调***********************************************************/

    /**
     * xCloud消息回调
     * @param msgType 消息类型
     * @param pBuf    回调返回内容
     */
    @Override
    public void xCloudMsgCallBack(int msgType, int paramLen, int handle, String pBuf, int platformType) {
        Log.d("xCloudMsgCallBack", "xCloudMsgCallBack:消息处理回调 " );
        //pBuf 回调返回内容
        Log.e("xCloudMsgCallBack", "回调返回值:"+msgType+"回调返回内容"+pBuf);
        switch (msgType) {

            case 119://设备版本号
                // Reads the services of the first device in the JSON; an empty device list makes
                // get(0) throw inside this callback.
                DeviceBean.DevicesBean.ServicesBean servicesBean = new Gson().fromJson(pBuf, DeviceBean.class).getDevices().get(0).getServices();

                String g_version = servicesBean.getDevice_version().getG_version();
                String net_g_version = servicesBean.getDevice_version().getNet_g_version();
                Prefs.getInstance(this).putValue("DEVICE_G_VERSION", g_version);
                Prefs.getInstance(this).putValue("DEVICE_NET_G_VERSION", net_g_version);
                Log.e("xCloudMsgCallBack", "设备当前版本号：" + g_version + "，设备网络版本号" + net_g_version);

                break;
            // Device online: records CAMERA_ACTION as true, and the first time this happens while
            // CAMERA_STATUS is set, posts permission status 1 (reply to the handler as 10107) when
            // the call type is "1", then destroys the PlayUtils media and ignores any exception.
            case 116: //设备上线
                Prefs.getInstance(this).putValue("CAMERA_ACTION", true);
                if (Prefs.getInstance(this).getValue("CAMERA_STATUS", false) &&isDev ){
                    isDev=false;
                    String type = Prefs.getInstance(this).getValue("Mi_MSG_CALL_TYPE", "");
                    if ("1".equals(type)) {
                        Map<String, Object> params = new HashMap();
                        params.put("permStatusId",  Prefs.getInstance(this).getString("Mi_MSG_PermStatusId", null));
                        params.put("status",  1);
                        CookieJsonPostRequest<DelFamilyBean> request = new CookieJsonPostRequest<DelFamilyBean>(this, handler, ServerConfig.POST_MODIFY_PERM_STATUS, 10107, 10107, DelFamilyBean.class, params, "xCloudMsgCallBack", "授权");
                        request.execute();
                    }
                    try {
                        PlayUtils.getInstance().destroyMedia();

                    } catch (Exception e) {

                    }
                }

                break;
            // Device offline: records CAMERA_ACTION as false and stops PlayUtils media only when
            // CAMERA_STATUS is set.
            case 113://设备下线
                Prefs.getInstance(this).putValue("CAMERA_ACTION", false);
                //如果在播放直播界面  设备离线 则停止播放
                if (Prefs.getInstance(this).getValue("CAMERA_STATUS", false)) {
                    try {
                        PlayUtils.getInstance().destroyMedia();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case 114://获取版本号
                Log.e("xCloudMsgCallBack", "是否获取版本号：" + hkLinkHelper.getVersion(DEVICE_ID));
                break;

            case 111://登录失败
                // Retries the login immediately and shows an error, so each further failure
                // repeats the retry.
                hkLinkHelper.loginXLink("YOUR_XLINK_APP_ID", "YOUR_XLINK_APP_SECRET");
                ErrorToast.showError(this, getString(R.string.camera_login_fail));
                break;
            //msgType 112     订阅
            case 112:
                // Subscription uses the device password from the subclass with the fixed argument
                // 11.
                hkLinkHelper.subscribe(DEVICE_ID, DEVICE_PWD, 11);
                break;
            //订阅成功
            case 127:
                Log.e("xCloudMsgCallBack", "订阅成功");
                //product_status: 设备是否在线
                JSONObject json = JSONObject.parseObject(pBuf);
                // fastjson getBooleanValue gives false when the key is missing, so a reply without
                // product_status is treated as offline.
                Boolean product_status = json.getBooleanValue("product_status");
                json.getIntValue("sleep_status");
                if (!product_status) {
                    if (Prefs.getInstance(this).getValue("CAMERA_STATUS", false)) {
                        try {
                            PlayUtils.getInstance().destroyMedia();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ErrorToast.showError(this, getString(R.string.camera_offline));
                    Log.e("xCloudMsgCallBack", "订阅成功，设备离线");
                }
                break;

            case 1002: // 设备在线.
                // Greets the device, then CameraViewerVideo opens both sessions and starts the
                // player.
                Log.e("xCloudMsgCallBack", "摄像头在线，开始连接设备：" + hkLinkHelper.HelloXMan(DEVICE_ID) + "，连接成功，准备播放。");
                CameraViewerVideo();
                break;

            default:
                break;

        }
        // Every message type, handled above or not, is also sent to the subclass handler as its
        // what value after the switch has run.
        handler.sendEmptyMessage(msgType);


    }

    public int getMediaResult() {
        return mediaResult;
    }

    /**
     * 第四步：xCloud资源数据回调
     *
     * @param sid
     * @param mediaType 数据的类型
     * @param hParam
     * @param lParam
     * @param pBuf      设备端返回的数据
     * @param nBuflen   数据长度
     */
    @Override
    public void xcloudMediaCallBack(int sid, int mediaType, int hParam, int lParam, byte[] pBuf, int nBuflen) {
        /**
         * 音频
         */
        Log.e("0000000=====", "nSID:" + sid + ",MediaType:" + mediaType + ",hParam:" + hParam + ",lParam:" + lParam + ",pBuf:" + pBuf.length + ",nBuflen:" + nBuflen);
        // Audio goes to MP4 track 0 when recording and always to PCM playback; video goes to track
        // 1.
        if (mediaType == HkConstant.AUDIO) {
            if (isRecord) {
                // Recording and playback both use the first nBuflen bytes of the packet.
                hkLinkHelper.XMP4RECWriteData(0, pBuf, nBuflen);
            }
            hkLinkHelper.playDealPcmData(pBuf, nBuflen);
        } else {

            /**
             * 视频
             */
            if (mediaType == HkConstant.HIDEO_VIDEO || mediaType == HkConstant.MIDDLE_VIDEO) {
                if (isRecord) {
                    hkLinkHelper.XMP4RECWriteData(1, pBuf, nBuflen);
                }
            }
            dealMedia(waitIFrame, videoTyp, mediaType, hParam, lParam, pBuf, nBuflen);
        }
    }

    private void dealMedia(boolean isWait, int isHigh, int mediaType, int hParam, int lParam, byte[] pBuf, int nBuflen) {
        Log.e("0000000=====dealMedia", "----isHigh---------" + isHigh);
        // Only packets whose type equals videoTyp, which is HIDEO_VIDEO here, are displayed; for
        // example, MIDDLE_VIDEO packets are recorded but never queued.
        if (isHigh == mediaType) {//// 所属分辨率HIGH/LOW
            if (isWait) {
                // While waiting, packets with hParam 2 are dropped; the first other packet clears
                // waitIFrame, and after that every matching packet is queued whatever its hParam.
                if (hParam == 2) {//等待I帧

                } else {
                    waitIFrame = false;
                    hkLinkHelper.addToMediaQueue(hParam, lParam, pBuf, nBuflen);
                }
            } else {
                hkLinkHelper.addToMediaQueue(hParam, lParam, pBuf, nBuflen);
            }
        }


    }

    /**
     * 相机方法
     *
     * @param log_buf  服务器的回调数据
     * @param mBuffer  Bitmap 数据流
     * @param w        图像 分辨率宽
     * @param h        图像 分辨率高
     * @param lcolor   图像格式
     * @param identify
     */
    @Override
    public void OnCallbackFunForDataServer(String log_buf, ByteBuffer mBuffer, int w, int h, int lcolor, int identify) {
        Log.e("0000000=====Server", "----pBuf---------" + log_buf);
        // Sends 201 to the handler for each frame, keeps the buffer for takePhoto, and renders its
        // backing array; array() throws if the buffer has no accessible array.
        handler.sendEmptyMessage(201);
        this.mediaBuffer = mBuffer;
        displayManagerView.a().a(mBuffer.array(), w, h, 0);
    }


    /**
     * 播放资源数据
     *
     * @param mediabuffer 数据buffer
     */
    @Override
    public void playMedia(ByteBuffer mediabuffer) {

    }

    /**
     * 配置播放控件分辨率
     *
     * @param reso   宽
     * @param height 高
     */
    @Override
    public void changeReso(int reso, int height) {

    }

    /**
     * 展示dialog
     */
    @Override
    public void showDialog() {

    }

    /**
     * 启动倒计时
     */
    @Override
    public void startCountDown() {

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (status == 2){
            //唤醒设备
            hkLinkHelper.wakeup(DEVICE_ID);

        }
        // Each resume wraps the shared static cdk in a new helper, and the callbacks are
        // registered on this new instance.
        hkLinkHelper = new HkLinkHelper(cdk);
        // Both branches register the same callbacks; with CAMERA_STATUS set the link is always
        // initialized and logged in here, otherwise it is initialized only if InitStatus() is true
        // and no login happens here.
        if (Prefs.getInstance(this).getValue("CAMERA_STATUS", false)){
            hkLinkHelper.setCdkMediaCallBack(this);
            hkLinkHelper.setCdkMsgCallBack(this);
            hkLinkHelper.setMediaCallBack(this);
            hkLinkHelper.setCallBackData(this);
            /*
            音频相关配置
             */
            initAudio();
            //初始化视频播放
            hkLinkHelper.initMediaPlayer();
            Log.e("xCloudMsgCallBack", "初始化摄像头状态：" + InitStatus());
            //初始化xcloud云服务
            InitXCloudLink(true);
            //云服务登录 -》 打开视频音频  -》初始播放控件 —》接收数据
            CameraViewerLogin();
        }else{
            hkLinkHelper.setCdkMediaCallBack(this);
            hkLinkHelper.setCdkMsgCallBack(this);
            hkLinkHelper.setMediaCallBack(this);
            hkLinkHelper.setCallBackData(this);
            /*
            音频相关配置
             */
            initAudio();
            //初始化视频播放
            hkLinkHelper.initMediaPlayer();
            Log.e("xCloudMsgCallBack", "初始化摄像头状态：" + InitStatus());
            //初始化xcloud云服务
            InitXCloudLink(InitStatus());
        }
        // The subclass hook runs last, after the helper is built and super.onResume has returned.
        super.onResume();
        onResumeRefesht();
    }

    public abstract void onResumeRefesht();

    @Override
    protected void onRestart() {
        // Runs before onStart and onResume, so the new helper created in onResume replaces the one
        // used here. Only the media session is reopened; the audio handle in videoResult is left
        // as it was.
        if (Prefs.getInstance(this).getValue("RE_CAMERA_STATUS", false)) {
            CameraViewerLogin();
            Log.e("onRestart", "重新回到画面");
            hkLinkHelper.setCdkMediaCallBack(this);
            hkLinkHelper.setCdkMsgCallBack(this);
            hkLinkHelper.setMediaCallBack(this);
            hkLinkHelper.setCallBackData(this);
            hkLinkHelper.HelloXMan(DEVICE_ID);
            /**
             * 创建wifi多媒体会话类型,设置不同的视频流 (1 : 高分辨率视频)
             */
            videoTyp = HkConstant.HIDEO_VIDEO;
            /**
             * 打开音视频会话
             * 参数1：设备ID
             * 参数2：多媒体会话类型
             * 参数3：0
             */
            mediaResult = hkLinkHelper.openSession(DEVICE_ID, videoTyp, 0);
        }
        super.onRestart();
    }

    @Override
    protected void onPause() {


        try {
            baseCameraViewerActivity=null;
        } catch (Exception e) {

        }
        super.onPause();


    }

    @Override
    protected void onStop() {

        // Skipped while CAMERA_STATUS is set, which leaves sessions and the login active after the
        // activity stops.
        if (!Prefs.getInstance(this).getValue("CAMERA_STATUS", false)) {
            //释放所有资源
            exitCloseResource();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e("xCloudMsgCallBack", "onDestroy------");
        // Sets result code 2 for the calling activity and calls finish during destruction.
        setResult(2);
        finish();
        super.onDestroy();

    }


    /**
     * 停止接受音视频资源
     */
    private void stopMediaResource() {
        // Detaches only the media and data callbacks and closes both sessions, but keeps the
        // message callback and the login.
        hkLinkHelper.setCdkMediaCallBack(null);
        hkLinkHelper.setCallBackData(null);

        Log.e("xCloudMsgCallBack", "关闭视频会话：" + cdk.CloseSession(mediaResult, HkConstant.HIDEO_VIDEO)
                + "，关闭音频会话：" + cdk.CloseSession(videoResult, HkConstant.AUDIO));

        hkLinkHelper.destroyWork();
        hkLinkHelper.stopRecord();
        hkLinkHelper.setVoice(true);
    }

    /**
     * 停止资源并且释放资源（包括xcloud）
     */
    private void exitCloseResource() {
        // All callbacks are detached first, so no callback reaches the activity while the sessions
        // and the cloud link are being torn down.
        hkLinkHelper.setCdkMediaCallBack(null);
        hkLinkHelper.setCdkMsgCallBack(null);
        hkLinkHelper.setMediaCallBack(null);
        hkLinkHelper.setCallBackData(null);
        Log.e("xCloudMsgCallBack", "关闭视频会话：" + cdk.CloseSession(mediaResult, HkConstant.HIDEO_VIDEO)
                + "，关闭音频会话：" + cdk.CloseSession(videoResult, HkConstant.AUDIO));
        if (isRecord) {
            // Closes an open recording and clears the flag; unlike recordMp4, it does not call
            // successMp4, so no 12345 message is sent for this file.
            hkLinkHelper.XMP4RECClose();
            isRecord = false;
        }
        //先让设备休眠，再释放资源
        hkLinkHelper.wakeupSleep(DEVICE_ID);
        /**
         * 销毁播放控件资源
         */
        hkLinkHelper.destroyWork();
        /**
         * 释放资源
         */
        hkLinkHelper.releaseResources();
        /**
         * 停止录音
         */
        hkLinkHelper.stopRecord();
        /**
         * 释放xcloud资源
         */
        hkLinkHelper.destoryWork();
        /**
         * 退出登录
         */
        hkLinkHelper.logOut();
        /**
         * 反初始化
         */
        hkLinkHelper.uNInitXCloudLink();
    }


}
