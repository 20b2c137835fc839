/*
 * Drives live viewing of one camera device through a shared HkLinkHelper built on a static CDK.
 * The class registers itself for every helper callback and then reacts to status messages in a
 * chain: login success leads to subscribe, a wake or version message opens the audio and video
 * sessions, and message 116 marks the stream ready and notifies the PlayCallback. Incoming media
 * is split by type: audio goes to PCM playback and, when enabled, to the MP4 recording; video
 * frames of the chosen resolution are queued for decoding. Decoded frames come back through
 * OnCallbackFunForDataServer, which draws them and keeps the latest frame for takePhoto. init must
 * run before connect, because initAudio reads the context that init stores. release and restart
 * tear the link down.
 */
package com.telvonia.lfmf.activity.video;

import Studio.Core.XLinkService.CDK;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.telvonia.lfmf.app.App;
import com.telvonia.lfmf.camera.HkConstant;
import com.telvonia.lfmf.camera.HkLinkHelper;
import com.telvonia.lfmf.camera.SetWorkWifiActivity;
import com.telvonia.lfmf.camera.bean.DeviceBean;
import com.telvonia.lfmf.camera.callback.IVideoDataCallBack;
import com.telvonia.lfmf.camera.callback.XlinkCallBack;
import com.telvonia.lfmf.camera.callback.XlinkMediaCallBack;
import com.telvonia.lfmf.camera.util.PhotoUtil;
import com.telvonia.lfmf.config.SpConfig;
import com.telvonia.lfmf.audio.PlayUtils;
import com.telvonia.lfmf.util.DateUtils;
import com.telvonia.lfmf.util.SuccessToast;
import com.telvonia.lfmf.util.ErrorToast;
import com.telvonia.lfmf.util.NetworkUtil;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.microembed.displaymodule.DisplayManagerView;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/*
 * 视频播放工具
 */
public class VideoPlayer implements HkLinkHelper.MediaCallBack, IVideoDataCallBack, XlinkCallBack, XlinkMediaCallBack {

    /**
     * Single shared player, created lazily by getInstance.
     */
    private static VideoPlayer instance;
    /**
     * Replaced by a new helper on every initLink, so other classes that read this field see the
     * latest connection.
     */
    public static HkLinkHelper linkHelper;
    public static CDK cdk = new CDK();

    private AudioManager audioManager;
    private Context context;
    private DisplayManagerView displayView;
    private PlayCallback callback;
    /**
     * Set by init and only logged in the code here.
     */
    private long startTime;//记录播放开始时间

    private String deviceId = "";
    private String deviceToken = "";
    private String deviceSerial="320018406";

    //播放流发起的标识
    private int videoSessionId;
    /**
     * A value of 0 means no open session: startSession opens sessions only while videoSessionId is
     * 0 or less, and release and restart reset the ids to 0.
     */
    private int audioSessionId;
    /**
     * Decides which incoming video type dispatchFrame accepts and which type is closed on
     * teardown.
     */
    private int videoType = HkConstant.HIDEO_VIDEO;

    /**
     * True between the two startLocalRecording calls that toggle it; while it is true, video
     * frames are also written to the MP4 file.
     */
    private boolean recording = false;
    private boolean videoReady = false;//videoReady 可以调出播放控件播放
    private boolean started = false;//started 是否开始播放
    private boolean audioRecordEnabled;

    /**
     * Holds the last decoded frame buffer for takePhoto; release sets it to null.
     */
    private ByteBuffer frameBuffer;// 当前帧数据
    /**
     * Fixed scratch buffer.
     */
    private byte[] tempBuffer = new byte[1000];

    public static VideoPlayer getInstance() {
        Log.d("VideoPlay", "getInstance:调用初始化方法 ");
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;
    }

    //设置设备并初始化连接
    public void connect(String deviceId, String deviceToken) {
        // The stored context is used by initAudio inside initLink, so a prior init call is needed
        // to supply it.
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
        initLink();
    }


    /**
     * 初始化播放控件并开始连接
     */
    public void init(Context context, DisplayManagerView displayView, String deviceId, String deviceToken) {
        // Resets videoReady before linking, so isVideoReady stays false until message 116 arrives
        // for this connection.
        startTime = System.currentTimeMillis();
        Log.d("PlayTime", "init: 播放开始时间--->" + startTime);
        started = true;
        this.context = context;
        this.displayView = displayView;
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
        this.displayView.setDisplayNum(2);
        this.displayView.setLayout(1);
        this.displayView.setExclusive(true);
        videoReady = false;
        initLink();
    }

    private void initLink() {
        // The same object is registered for all four callback roles, so media data, status
        // messages and decoded frames all come back to this class.
        linkHelper = new HkLinkHelper(cdk);
        linkHelper.setCdkMediaCallBack(this);
        linkHelper.setCdkMsgCallBack(this);
        linkHelper.setMediaCallBack(this);
        linkHelper.setCallBackData(this);
        linkHelper.wakeup(deviceId);
        // The audio setup runs before the media player is initialised and before login begins.
        initAudio();
        linkHelper.initMediaPlayer();
        Log.d("VideoPlay", "初始化摄像头");
        // Login results come back asynchronously through xCloudMsgCallBack.
        loginHost(true);
    }

    public void initAudio() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMicrophoneMute(false); //取消麦克风静音
        audioManager.setSpeakerphoneOn(true);//打开扬声器外放
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * 登录主机
     *
     * @param isLocalLogin 未使用
     */
    private void loginHost(boolean isLocalLogin) {
        // The isLocalLogin argument is not read; the hosts and ports always come from App and
        // HkConstant.
        linkHelper.addHostAndLogin(App.hostAddresses, HkConstant.PORTS, HkConstant.ORDER_PORTS);
        Log.d("VideoPlay", "initXCloudLink--->第一步初始化");
    }

    /**
     * 播放视频回调
     */
    @Override
    public void xcloudMediaCallBack(int sessionIdx, int type, int flag, int mediaInfo, byte[] data, int data_length) {
        if (type == HkConstant.AUDIO) {
            // Writes the received data to the recording; the audio that is played also comes
            // from data.
            if (audioRecordEnabled) {
                // Audio goes to track 0 and video to track 1 of the same MP4 writer.
                linkHelper.XMP4RECWriteData(0, data, data_length);
            }
            // Each audio packet is played regardless of the recording state.
            linkHelper.playDealPcmData(data, data_length);
        } else {
            // Only the two named resolutions are recorded, and only while a local recording is
            // open.
            if ((type == HkConstant.HIDEO_VIDEO || type == HkConstant.MIDDLE_VIDEO) && recording) {
                linkHelper.XMP4RECWriteData(1, data, data_length);
            }
            Log.d("VideoPlay", "xcloudMediaCallBack: 音视频正在接受视频数据------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            // The waitingKeyFrame field and the current videoType are passed in, and dispatchFrame
            // updates the field itself.
            dispatchFrame(waitingKeyFrame, videoType, type, flag, mediaInfo, data, data_length);
        }
    }

    /**
     * Starts true and is only cleared in dispatchFrame; none of the code here sets it back, so
     * after the first accepted frame, every frame of the current type is queued.
     */
    private boolean waitingKeyFrame = true;

    //只添加当前分辨率的数据，等待期间丢弃标志为2的帧
    private void dispatchFrame(boolean waitingKeyFrame, int videoType, int type, int flag, int mediaInfo, byte[] data, int data_length) {
        // Frames whose type differs from the session's chosen resolution are dropped, so the
        // decoder only sees one stream.
        if (videoType != type) {
            return;
        }
        if (waitingKeyFrame && flag == 2) {
            return;
        }
        // The first frame that passes both checks ends the wait, so frames with flag 2 are
        // accepted from then on.
        this.waitingKeyFrame = false;
        linkHelper.addToMediaQueue(flag, mediaInfo, data, data_length);
    }

    /**
     * 摄像头登录回调
     */
    @Override
    public void xCloudMsgCallBack(int msgType, int param1, int param2, String data, int data_length) {
        switch (msgType) {
            case 120:
                Log.d("VideoPlay", "xCloudMsgCallBack: 透传消息" + msgType);
                break;
            case 116:
                // Message 116 is the point at which the stream counts as playable: isVideoReady
                // turns true and the callback is told once per such message.
                videoReady = true;
                Log.d("VideoPlay", "xCloudMsgCallBack: *******************摄像头会话成功*****************" + msgType);
                SpConfig.PLAYER_VIDEO = 1;
                if (callback != null)
                    callback.onPlayReady();
                // Any media being played through PlayUtils is destroyed once the camera session is
                // up.
                PlayUtils.getInstance().destroyMedia();
                break;
            case 111:
                Log.d("VideoPlay", "xCloudMsgCallBack: 摄像头登录失败--重新登录" + msgType);
                // The login is retried only when the network is reachable; otherwise the failure
                // is reported to the callback with code 115.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    linkHelper.loginXLink("YOUR_XLINK_ACCOUNT", "YOUR_XLINK_PASSWORD");
                } else {
                    if (callback != null)
                        callback.onPlayError(115, "回话失败");
                }
                break;
            case 113:
                Log.d("VideoPlay", "xCloudMsgCallBack: 摄像下线--播放失败" + msgType);
                if (callback != null)
                    callback.onPlayError(113, "摄像下线,播放失败");
                break;
            case 115:
                Log.d("VideoPlay", "xCloudMsgCallBack: 回话失败XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                if (callback != null)
                    callback.onPlayError(115, "回话失败");
                break;
            case 1001:
                Log.d("VideoPlay", "xCloudMsgCallBack: 设备休眠" + msgType);
                // On a sleep notice the device is woken again; the wake result arrives as message
                // 1002.
                linkHelper.wakeup(deviceId);
                break;
            case 1002:
                Log.e("xCloudMsgCallBack", "唤醒成功，设置参数：" + linkHelper.setDevice(deviceId));
                Log.d("VideoPlay", "xCloudMsgCallBack: 设备唤醒");
                // Both 1002 and 114 start sessions while App.ready is false; startSession keeps
                // sessions that are already open rather than opening them again.
                if (!App.ready) {
                    // Messages 1002 and 114 both lead here, and the videoSessionId check inside
                    // startSession turns the second of them into a no-op.
                    startSession();
                }
                break;
            case 114:
                Log.e("VideoPlay", "获取版本号：" + linkHelper.getVersion(deviceId));
                if (!App.ready) {
                    startSession();
                }
                break;
            case 119:
                // Only the first device entry of the parsed list is read.
                DeviceBean deviceBean = new Gson().fromJson(data, DeviceBean.class);
                String g_version = "";
                if (deviceBean.getDevices().get(0).getServices().getDevice_version().getG_version() != null) {
                    // g_version falls back to an empty string when the field is null;
                    // net_g_version is stored as it is read.
                    g_version = deviceBean.getDevices().get(0).getServices().getDevice_version().getG_version();
                }
                String net_g_version = deviceBean.getDevices().get(0).getServices().getDevice_version().getNet_g_version();
                Prefs.getInstance(App.getInstance()).putValue("DEVICE_G_VERSION", g_version);
                Prefs.getInstance(App.getInstance()).putValue("DEVICE_NET_G_VERSION", net_g_version);
                Log.e("xCloudMsgCallBack", "设备当前版本号：" + g_version + "，设备网络版本号" + net_g_version);
                break;
            case 112:
                Log.d("VideoPlay", "xCloudMsgCallBack: 登录成功---------->开始订阅" + msgType);
                // The subscribe result arrives as message 127.
                linkHelper.subscribe(deviceId, deviceToken, 11);
                break;
            case 127:
                JSONObject dataObject = JSONObject.parseObject(data);
                Log.d("VideoPlay", "xCloudMsgCallBack: 第四步--订阅成功----------->" + dataObject);
                Boolean online = dataObject.getBooleanValue("product_status");
                int status = dataObject.getIntValue("sleep_status");
                // Only the online case acts, by calling setenablevoicePlay(0); the sleep_status
                // value is read but drives nothing here.
                if (online) {
                    SetWorkWifiActivity.setenablevoicePlay(0);
                    Log.d("VideoPlay", "product_status: 设备在线");
                } else {
                    Log.d("VideoPlay", "product_status: 设备离线");
                }
                break;
            default:
                Log.d("VideoPlay", "xCloudMsgCallBack:消息处理回调其他--->" + msgType);
                break;
        }
    }

    private void startSession() {
        // Guards against opening duplicate sessions when several wake or version messages arrive.
        if (videoSessionId > 0) {
            return;
        }
        // The audio session is opened before the video session, and both ids are kept for release.
        audioSessionId = linkHelper.openAudio(deviceId, HkConstant.AUDIO, HkConstant._XLOUDRES_OPT_READ);
        Log.d("VideoPlay", "唤醒成功-打开XLink会话-->" + audioSessionId);
        // Each new session starts at the HIDEO_VIDEO type, so dispatchFrame accepts only that type
        // afterwards.
        videoType = HkConstant.HIDEO_VIDEO;
        videoSessionId = linkHelper.openSession(deviceId, videoType, 0);
        Log.e("VideoPlay", "唤醒成功，打开音视频-->" + videoSessionId);
        // initPlayer runs on its own thread so this callback returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                linkHelper.initPlayer(playerWidth, playerHeight);
                Log.e("VideoPlay", "唤醒成功，初始播放控件initPlayer（）");
            }
        }).start();
    }

    /**
     * Read by the player thread started in startSession; the initial values are 1280 by 1080.
     */
    private int playerWidth = 1280;
    private int playerHeight = 1080;

    /**
     * 播放回调
     */

    @Override
    public void OnCallbackFunForDataServer(String info, final ByteBuffer buffer, int width, int height, int size, int time) {
        Log.d("VideoPlay", "OnCallbackFunForDataServer:显示视频回调");
        // The buffer reference itself is kept, not a copy, so takePhoto converts whatever that
        // buffer holds at the time.
        frameBuffer = buffer;
        // displayView is null until init runs, so frames that arrive earlier are only stored.
        if (displayView != null)
            displayView.a().a(buffer.array(), width, height, 0);
    }

    @Override
    public void changeReso(int sessionId, int textName) {
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void startCountDown() {
    }

    @Override
    public void playMedia(ByteBuffer buffer) {
    }

    /**
     * 重新开始播放
     */
    public void restart(final String deviceId, final String deviceToken) {
        Log.d("VideoPlay", "reStartPlay: 重新开始-------------------------------------------------");
        // Only the video session is closed here, and its id is cleared so that startSession can
        // open a new one once the device wakes again.
        cdk.CloseSession(videoSessionId, videoType);
        videoSessionId = 0;
        linkHelper.releaseResources();
        linkHelper.wakeupSleep(this.deviceId);
        linkHelper.destoryWork();
        linkHelper.logOut();
        System.gc();
        System.runFinalization();
        // initLink builds a new helper and starts the host login, and cameraViewerLogin then also
        // calls loginXLink on it.
        initLink();
        cameraViewerLogin();
    }


    /**
     * Works as a toggle: the first call opens an MP4 file and returns code 200; a second call
     * while recording stops and closes it, and returns 202.
     */
    public Map startLocalRecording(int videoWidth, int videoHeight) {
        Log.d("VideoPlay", "startRecording: ---->" + recording);
        Map<String, Object> rec = new HashMap<>();
        if (!recording) {
            // The file goes to DCIM/Camera on external storage; mkdir creates only that last
            // folder, so the DCIM folder must already exist.
            String hCloudDir = Environment.getExternalStorageDirectory() + "/DCIM";
            String dirPicture = hCloudDir + "/Camera/";
            File f = new File(dirPicture);
            if (!f.exists()) {
                f.mkdir();
            }
            // The name is the current time in yyyyMMddHHmmss form with an .mp4 suffix, one file
            // per second.
            String fileName = DateUtils.formatEpochMillis("yyyyMMddHHmmss", System
                    .currentTimeMillis()) + ".mp4";
            String fileNameDirMp4 = dirPicture + fileName;
            linkHelper.XMP4Open(fileNameDirMp4, 0);
            // The video parameters are set right after the file is opened and before any frame is
            // written, with a frame rate of 10.
            linkHelper.XMP4RECSetVideoParam(videoWidth, videoHeight,
                    10); // 设置视频的宽，高，帧率

            rec.put("fileNameDirMp4", fileNameDirMp4);
            rec.put("code", 200);
            Toast.makeText(context, "开始录像", Toast.LENGTH_SHORT).show();
            recording = true;
        } else {
            // The second call closes the file without registering it; the caller is then expected
            // to pass this map with code 202 to finishLocalRecording.
            recording = false;
            linkHelper.XMP4RECClose();
            rec.put("code", 202);
        }
        return rec;
    }

    public void finishLocalRecording(Map rec) {
        // Pass the map returned by startLocalRecording: code 200 closes the file and adds it to
        // the media store, and any other code shows the failure message.
        if ((int) rec.get("code") == 200) {
            linkHelper.XMP4RECClose();
            String path = (String) rec.get("fileNameDirMp4");
            Log.d("VideoPlay", "endRecording:-- >" + path);
            File file = new File(path);
            ContentResolver contentResolver = context.getContentResolver();
            // The file is closed before its size is read in buildVideoValues.
            ContentValues values = buildVideoValues(context, file, System.currentTimeMillis());
            contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            Toast.makeText(context, "录像成功，保存在/DCIM/Camera/文件夹下", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "录像失败请重试", Toast.LENGTH_SHORT).show();
        }
        recording = false;
    }

    //拼接视频信息
    public ContentValues buildVideoValues(Context context, File destFile, long current) {
        ContentValues values = new ContentValues();
        //文件名标题
        values.put(MediaStore.Video.Media.TITLE, destFile.getName());
        //显示的名字
        values.put(MediaStore.Images.Media.DISPLAY_NAME, destFile.getName());
        //视频类型
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        // The taken, modified and added fields all get the same timestamp passed in by the caller.
        values.put(MediaStore.Video.Media.DATE_TAKEN, current);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, current);
        values.put(MediaStore.Video.Media.DATE_ADDED, current);
        //视频本地保存路径
        values.put(MediaStore.Video.Media.DATA, destFile.getAbsolutePath());
        // The size is read from the file on disk at the time of the call.
        values.put(MediaStore.Video.Media.SIZE, destFile.length());
        return values;
    }

    public void startDeviceRecord() {
        linkHelper.startRecord(deviceId);
    }

    public void stopDeviceRecord() {
        linkHelper.stopRecord();
    }

    public void takePhoto() {
        // Nothing happens until a decoded frame has arrived.
        if (frameBuffer != null) {
            Bitmap bitmap = linkHelper.byteBufferToBitmap(frameBuffer);
            if (bitmap != null) {
                // Success is judged by PhotoUtil returning a non-empty path.
                if (!TextUtils.isEmpty(PhotoUtil.saveImage(context, bitmap)))
                    SuccessToast.showSuccess(context, "拍照成功，已经保存到相册");
                else
                    ErrorToast.showError(context, "拍照失败");
            } else {
                ErrorToast.showError(context, "只有播放中的设备才能拍照");
            }
        }
    }

    /**
     * 摄像头登录
     */
    public void cameraViewerLogin() {
        // The login result is also reported later through xCloudMsgCallBack, as message 112 or
        // 111.
        Log.d("VideoPlay", "cameraViewerLogin: -->第二步摄像头登录-->>>"
                + linkHelper.loginXLink("YOUR_XLINK_ACCOUNT", "YOUR_XLINK_PASSWORD"));
    }

    public void release() {
        Log.e("VideoPlay", "playClear: 退出视频");
        try {
            if (callback != null) {
                // The callback is cleared first, so no onPlayReady or onPlayError reaches the
                // caller during teardown.
                callback = null;
            }
            videoReady = false;
            audioRecordEnabled = false;
            if (recording) {
                // An open local MP4 is closed before the sessions go away.
                linkHelper.XMP4RECClose();
            }
            recording = false;
            frameBuffer = null;
            // 关闭视频
            cdk.CloseSession(videoSessionId, videoType);
            // 关闭音频
            cdk.CloseSession(audioSessionId, HkConstant.AUDIO);
            // Resetting the ids lets a later startSession open fresh sessions.
            videoSessionId = 0;
            audioSessionId = 0;
            // 关闭录像
            stopDeviceRecord();
            linkHelper.releaseResources();
            linkHelper.wakeupSleep(this.deviceId);
            linkHelper.destoryWork();
            linkHelper.logOut();
            System.gc();
            System.runFinalization();
        } catch (Exception e) {
            // Any exception from the teardown is logged rather than thrown, and the steps after it
            // are skipped.
            e.printStackTrace();
            Log.d("", "playClear:情况播放出错--> " + e);
        }
    }

    /*
    设置播放回调
     */
    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    /**
     * 调整到百分比的音量
     *
     * @param newPercent 新的百分比
     */
    public void setVolumePercent(final int newPercent) {
        // 通过新的百分比newPercent计算对应的音量
        if (audioManager != null) {
            // audioManager is null until initAudio runs, and then this does nothing. The volume is
            // rounded up: with a maximum of 15, a request of 50 gives 7.5 and sets 8.
            double value = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) *
                    (newPercent / 100.0d);
            int volume = (int) Math.ceil(value);
            Log.d("VolumeControl", "main:---> " + volume);
            // No flags are passed.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * 调整到最大音量
     */
    public void setMaxVolume() {
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }
    }


    /**
     * 获取当前的音量百分比
     */
    public int getVolumePercent() {
        if (audioManager != null) {
            double max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            double cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.d("VideoPlay-currentVolume", "currentVolume:--> " + max);
            Log.d("VideoPlay-currentVolume", "currentVolume:--> " + cur);
            // The percent here is rounded up, so index 8 of 15 reads as 54, where
            // AudioVolumeHelper truncates the same index to 53.
            return (int) Math.ceil(cur / max * 100.0);
        }
        // Returns 0 before initAudio has run.
        return 0;
    }

    /**
     * 开启音频录制功能
     *
     * @param audioRecordEnabled - true 开启；false 关闭
     */
    public void setAudioRecordEnabled(boolean audioRecordEnabled) {
        // Affects only the audio branch of xcloudMediaCallBack; video recording follows the
        // recording flag instead.
        this.audioRecordEnabled = audioRecordEnabled;
    }

    /**
     * True from message 116 until init or release resets it.
     */
    public boolean isVideoReady() {
        return videoReady;
    }
}
