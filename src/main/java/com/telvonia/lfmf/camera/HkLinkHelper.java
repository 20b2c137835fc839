/*
 * Wraps a CDK instance to provide SDK start-up, host registration, login, device subscription,
 * session control, device messages, talk-back and local media decoding. Incoming video goes into
 * videoQueue through addToMediaQueue, and a sendDataThread started by initPlayer decodes each
 * frame into one shared pixel buffer under decodeLock and passes it to IVideoDataCallBack.
 * initMediaPlayer starts a HandlerThread whose MyHandler runs mediaPlay over and over on a second
 * queue, paced by dealMediaDelay; the same handler also closes sessions and files. Talk-back opens
 * a write session whose id, held in recordResult, is reused by sendMediaDataXLink and stopRecord.
 */
package com.telvonia.lfmf.camera;

import Studio.Core.XLinkService.CDK;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import c.a;

import com.telvonia.lfmf.camera.bean.MediaFrameBean;
import com.telvonia.lfmf.camera.bean.VideoDataBuf;
import com.telvonia.lfmf.camera.callback.IVideoDataCallBack;
import com.telvonia.lfmf.camera.callback.XlinkCallBack;
import com.telvonia.lfmf.camera.callback.XlinkMediaCallBack;
import com.telvonia.lfmf.camera.media.AudioRecordPlay;
import com.telvonia.lfmf.camera.util.AudioTrackPlay;
import com.telvonia.lfmf.camera.util.Md5Util;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HkLinkHelper {


    private static final String TAG = "HkLinkHelper";
    private CDK cdk;
    private static final String DEVICE_TYPE = "56";
    private static HkLinkHelper mHkLinkHelper = null;
    /**
     * Volatile because the decoding thread reads it on each loop pass while destroyWork or
     * releaseResources set it from other threads to end that loop.
     */
    private volatile boolean isVideoStop = false;
    /**
     * Guards decoder creation and thread start in initPlayer; destroyWork and releaseResources
     * reset it so the next initPlayer creates a new decoder and thread.
     */
    private boolean videoInited = false;
    private int mFrameWidth;
    private int mFrameHeight;
    private int mPixelSize;
    private byte[] mPixel;
    private ByteBuffer buff;
    private MediaCallBack mediaCallBack;
    private IVideoDataCallBack videoDataOfCallBack;
    /**
     * Cleared by destroyVideoDecoder under decodeLock, so the decoding thread stops calling
     * VideoDecode once the handle is gone.
     */
    private boolean isDecode_ = true;
    private AudioTrackPlay player;
    private AudioRecordPlay recorder;
    /**
     * Session id from the last startRecord; stopRecord closes it and sendMediaDataXLink sends on
     * it, and it is 0 until startRecord runs.
     */
    private int recordResult = 0;
    /**
     * Fixed 1000-byte output for G711 decoding, reused by every playDealPcmData call.
     */
    private byte[] musicOutByte = new byte[1000];
    /**
     * Filled by addToMediaQueue and drained only by sendDataThread; the concurrent queue lets both
     * threads use it without a lock.
     */
    private ConcurrentLinkedQueue<VideoDataBuf> videoQueue = new ConcurrentLinkedQueue<>();
    private int nhDecodeHandle = 0;
    /**
     * Guards nhDecodeHandle, mPixel, buff and isDecode_ together, so a decode never runs against a
     * destroyed handle or a buffer being replaced.
     */
    private final Object decodeLock = new Object();
    private int decodeHandler = 0;
    private boolean canRecord = false;
    private MyHandler mMyHandler;
    private boolean isQuitVideo;
    private HandlerThread mHandlerThread;
    /**
     * Drained by mediaPlay on the handler thread.
     */
    private ConcurrentLinkedQueue<MediaFrameBean> queue = new ConcurrentLinkedQueue<>();
    private static byte[] mideaOutByte;
    private int mFream;
    private int mTime;
    private int mEncode;

    public void setCdkMediaCallBack(XlinkMediaCallBack xlinkMediaCallBack) {
        if (cdk != null) {
            cdk.setCallback(xlinkMediaCallBack);
        }
    }

    public void setCdkMsgCallBack(XlinkCallBack xlinkCallBack){
        if (cdk!=null){
            cdk.setOrderBack(xlinkCallBack);
        }
    }

    public HkLinkHelper(CDK cdk) {
        this.cdk = cdk;
    }

    public void setMediaCallBack(MediaCallBack mediaCallBack) {
        this.mediaCallBack = mediaCallBack;
    }

    /**
     * A null argument is only logged and leaves any earlier callback in place.
     */
    public void setCallBackData(IVideoDataCallBack callBackData) {
        if (callBackData != null) {
            videoDataOfCallBack = callBackData;
            Log.e("IVideoDataCallBack" ,"is init");
        }else {
            Log.e("IVideoDataCallBack" ,"is null");
        }
    }

    /**
     * 设为true时，不播放，设为false时，通话
     *
     * @param isStop
     */
    public void setVoice(boolean isStop) {
        if (player != null) {
            player.setStop(isStop);
        }
    }


    /**
     * The first argument is stored as the width and the second as the height. With 640 and 360,
     * mPixelSize is 640*360*3 = 691200 bytes.
     */
    public synchronized void initPlayer(int decodeType, int dataType) {
        mFrameHeight = dataType;
        mFrameWidth = decodeType;
        Log.e("initPlayer=====>", "is init");
        // Drops frames queued before this (re)initialization so that old data is not decoded with
        // the new setup.
        clearQueue();
        //创建解码器
        if (!videoInited) {
            synchronized (decodeLock) {
                isDecode_ = true;
                //解码通道的通道号传1，decodeType 视频的宽，dataType 视频的高
                nhDecodeHandle = cdk.CreateVideoDecoder(1, decodeType, dataType);
            }
            isVideoStop = false;
        }
        // Negative sizes skip buffer allocation and the thread start, so videoInited stays false.
        if (decodeType > -1 && dataType > -1) {
            mPixelSize = decodeType * dataType * 3;
            synchronized (decodeLock) {
                mPixel = new byte[mPixelSize];
                for (int i = 0; i < mPixel.length; i++) {
                    mPixel[i] = 0;
                }
                buff = ByteBuffer.wrap(mPixel);
            }
            // Only the first call with valid sizes after the decoder is created starts the
            // decoding thread; later calls only replace the buffer.
            if (!videoInited) {
                videoInited = true;
                sendDataThread sendDataThread = new sendDataThread();
                sendDataThread.start();
            }
        }
    }

    /**
     * Runs until isVideoStop is set, checking the queue again and again without sleeping; any
     * exception ends the thread, and a new one starts only after videoInited is reset and
     * initPlayer runs again.
     */
    public class sendDataThread extends Thread{
        @Override
        public void run() {
            try {
                Log.d("hklinkhelpe", "run: ");
                while (!isVideoStop) {
                    if (!isEmpty()) {
                        VideoDataBuf videoDataBuf = videoQueue.peek();
                        if (videoDataBuf != null) {
                            // A frame with flag 1 is removed here, but videoDataBuf still holds
                            // it, so it is decoded below like any other frame.
                            if (videoDataBuf.getJumpFlag()==1){
                                videoQueue.poll();
                            }else {
                                // Above 100 queued frames, leading flag-2 frames are discarded and
                                // the first other frame is decoded. Example: 120 queued with head
                                // flags 2, 2, 0 gives two discards, and the flag-0 frame is taken.
                                if (videoQueue.size()>100){
                                    while (videoDataBuf != null && videoDataBuf.getJumpFlag()==2){
                                        videoQueue.poll();
                                        videoDataBuf = videoQueue.peek();
                                    }
                                    videoDataBuf = videoQueue.poll();
                                }else {
                                    videoDataBuf = videoQueue.poll();
                                }
                            }
                        }else {
                            continue;
                        }
                        // A null here means the queue emptied between peek and poll, and the
                        // decoding thread then waits for more data.
                        if (videoDataBuf == null) {
                            continue;
                        }

                        byte[] data = videoDataBuf.getBuf();
                        int time = videoDataBuf.getTime();
                        int size = videoDataBuf.getSize();

                        // isDecode_ is checked again inside the lock because destroyVideoDecoder
                        // can clear it between this check and acquiring decodeLock.
                        if (data != null && data.length > 0 && isDecode_) {
                            ByteBuffer frame;
                            synchronized (decodeLock) {
                                if (!isDecode_) {
                                    continue;
                                }
                                int result = cdk.VideoDecode(nhDecodeHandle, data, data.length, mPixel);

                                //解码失败，跳过该帧
                                if (result <= 0) {

                                    Log.e(TAG, "decode fail");
                                    continue;
                                }

                                // Takes the size the decoder reports, so the callback gets the
                                // stream's real dimensions rather than the ones given to
                                // initPlayer.
                                if (mFrameWidth != cdk.GetVideoWidth(nhDecodeHandle) ||
                                        mFrameHeight != cdk.GetVideoHeight(nhDecodeHandle)) {
                                    mFrameWidth = cdk.GetVideoWidth(nhDecodeHandle);
                                    mFrameHeight = cdk.GetVideoHeight(nhDecodeHandle);
                                }
                                // The callback gets the shared buffer itself, rewound to 0; the
                                // next decode writes into the same array.
                                frame = buff;
                                frame.position(0);
                            }
                            int queueSize = getQueueSize();
                            if (videoDataOfCallBack != null) {
                                videoDataOfCallBack.OnCallbackFunForDataServer("", frame, mFrameWidth, mFrameHeight, size, time);
                            }
                            Log.e("HkLinkHelper", "time:" + time + ";queueSize:"+ queueSize );
                            a.a(time,queueSize);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "解码错误---------" + e.getMessage());
            }

        }
    }

    /**
     * 初始化SDK
     *
     * @param netType
     * @return
     */
    public int InitXCloudLink(int netType) {
        return cdk.InitXCloudLink(netType);
    }

    /**
     * 添加服务器地址
     */
    public void addHostAndLogin(List<String> list, int[] ports, int[] orderports) {

        // Hosts are added only when init returns 1. Every host, port and order-port combination is
        // registered, so 2 hosts, 2 ports and 1 order port give 4 AddXCloudHost calls.
        int ret = InitXCloudLink(3);
        if (ret == 1) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < ports.length; j++) {
                    for (int k = 0; k < orderports.length; k++) {
                        cdk.AddXCloudHost(list.get(i), ports[j], orderports[k]);
                    }
                }
            }
        }
    }

    /**
     * 连接xlinksdk
     */
    public int loginXLink(String username, String pwsd) {
        return cdk.LogIn(username, pwsd);
    }

    /**
     * 订阅设备
     *
     * @param devId
     * @param pwd
     */
    public void subscribe(String devId, String pwd, int userID) {
        // The password is passed through Md5Util before subscribing, so cdk receives only its
        // hash.
        cdk.Subscribe(devId, Md5Util.md5(pwd), userID);
    }

    /**
     * 打开码流会话
     *
     * @param deviceId
     * @param b
     * @return
     */
    public int openSession(String deviceId, int type, int b) {
        return cdk.OpenSession(deviceId, type, b);
    }

    public int openAudio(String nSerialNo, int nBitMask, int nFlag) {
            Log.e("11111111111===========", "deviceId="+nSerialNo+"type="+nBitMask+"action="+nFlag);
        int session = cdk.OpenSession(nSerialNo, nBitMask, nFlag);
        // The countdown starts whatever OpenSession returned, but only for the HIDEO_VIDEO and
        // MIDDLE_VIDEO bitmasks.
        if ((nBitMask == HkConstant.HIDEO_VIDEO || nBitMask == HkConstant.MIDDLE_VIDEO) && mediaCallBack != null) {
            mediaCallBack.startCountDown();
        }
        return session;
    }


    /**
     * 初始化双向语音通话
     */
    public void initMediaPlayer() {
        // Each call starts another HandlerThread, while the player and the cdk-bound recorder are
        // created once and reused.
        initThread();
        if (player == null) {
            player = new AudioTrackPlay();
        }
        player.starPlay();
        if (recorder == null) {
            recorder = new AudioRecordPlay(cdk);
        }
    }

    public void stopAudioTrackPlay() {
        if (player != null) {
            player.stopPlay();
            Log.e("xCloudMsgCallBack", "关闭播放stopAudioTrackPlay");
        }
    }

    public boolean isCanRecord() {
        return canRecord;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    private void initThread() {
        mHandlerThread = new HandlerThread("handler_thread");
        mHandlerThread.start();
        mMyHandler = new MyHandler(mHandlerThread.getLooper());
        // This first message starts the mediaPlay cycle; from then on mediaPlay or dealMediaDelay
        // schedules every later run.
        mMyHandler.sendEmptyMessage(0);
    }

    /**
     * G711解码后播放
     *
     * @param decodeData
     * @param sFrame
     */
    public void playDealPcmData(byte[] decodeData, int sFrame) {
        if (player != null) {
            if (decodeData != null && decodeData.length != 0) {
                //G711解码
                int decodeFrame = cdk.G711XDecode(decodeData, sFrame, musicOutByte, HkConstant.alaw);
                player.dealPcmData(musicOutByte, decodeFrame);
            }
        }
    }


    /**
     * 对讲功能打开会话
     */
    public synchronized void startRecord(String deviceId){
        //_XLOUDRES_OPT_WRITE 写数据,打开录音的会话通道,
        recordResult = cdk.OpenSession(deviceId, HkConstant.AUDIO, HkConstant._XLOUDRES_OPT_WRITE);
        Log.e("Session---", "OpenSession返回值---" + recordResult);
        if (recorder != null) {
            recorder.setRecord(true);
            // The session id is passed to the recorder without checking the OpenSession result.
            recorder.startRecord(recordResult);
        }
    }

    public void stopRecord() {
        int close = cdk.CloseSession(recordResult, HkConstant.AUDIO);
        Log.e("Session----","CloseSession返回值---" + close +",nSessionID---"+recordResult);
        if (recorder != null) {
            recorder.setRecord(false);
            recorder.stopRecord();
        }

    }

    /**
     * 退出服务器
     */
    public void logOut() {
        if (cdk != null) {
            cdk.LogOut();
        }
    }

    /**
     * 与服务器断开连接,应该在程序退出时调用。
     */
    public void uNInitXCloudLink() {
        if (cdk != null) {
            cdk.UNInitXCloudLink();
        }
    }


    public int HelloXMan(String deviceId) {
        return cdk.HelloXMan(deviceId);
    }

    public int wakeup(String sDevId) {
        return cdk.PostXMessage(sDevId, 1002, "");
    }

    public int wakeupSleep(String sDevId) {
        return cdk.PostXMessage(sDevId, 1001, "");
    }

    public int getVersion(String sDeviceId) {
        String data = "{\n" +
                "\"msg_id\":123456,\n" +
                "\"msg_type\":\"get\",\n" +
                "\"device_id\":\"" + sDeviceId + "\",\n" +
                "\"device_type\":56,\n" +
                "\"devices\":[\n" +
                " {\"device_id\":\"" + sDeviceId + "\",\"device_type\":56,\n" +
                "  \"services\":{\n" +
                "        \"get_attribute\":\"\"\n" +
                "   }\n" +
                " }\n" +
                "]\n" +
                "}\n";
        return cdk.PostXMessage(sDeviceId, 119, data);
    }

    public int setDevice(String sDeviceId) {
        // Has the same message shape as getVersion but takes the type from DEVICE_TYPE and sets
        // sleep_capacity to on.
        String data = "{\"msg_id\":1588123981,\"msg_type\":\"set\",\"device_id\":\"" + sDeviceId + "\",\"device_type\":" + DEVICE_TYPE + ",\"devices\":[{\"device_id\":\"" + sDeviceId + "\",\"device_type\":" + DEVICE_TYPE + ",\"services\":{\"sleep_capacity\":\"on\"}}]}";
        return cdk.PostXMessage(sDeviceId, 119, data);
    }


    /**
     * Only raises the flag; mediaPlay sees it on its next run and calls releaseResources there.
     */
    public void destoryWork() {
        isQuitVideo = true;
    }

    private synchronized void mediaPlay() {
        // The catch below swallows any exception, and since no message is then scheduled, the
        // playback cycle stops.
        try {
            if (isQuitVideo) {
                releaseResources();
            } else {
                if (queue.isEmpty()) {
                    // An empty queue is checked again after 100 ms; a null peek waits 300 ms.
                    mMyHandler.sendEmptyMessageDelayed(0, 100);
                } else {

                    long start = System.currentTimeMillis();
                    MediaFrameBean bean = queue.peek();
                    if (bean == null) {
                        mMyHandler.sendEmptyMessageDelayed(0, 300);
                        return;
                    }
                    // As in sendDataThread, a type-1 frame is removed and still decoded, and past
                    // 300 queued items leading type-2 frames are skipped.
                    if (bean.getType() == 1) {
                        queue.poll();
                    } else {
                        if (queue.size() > 300) {
                            while (bean.getType() == 2) {
                                queue.poll();
                                bean = queue.peek();
                            }
                            bean = queue.poll();
                        } else {
                            bean = queue.poll();
                        }
                    }
                    int ret = cdk.VideoDecode(decodeHandler, bean.getpBuf(), bean.getnBuflen(), mideaOutByte);
                    // A result of 2 is only logged and goes on to pacing; a result of 0 or less
                    // reschedules at once with no delay.
                    if (ret == 2) {
                        Log.e(">>>>VideoDecode", "" + ret);
                    } else if (ret <= 0) {

                        if (isQuitVideo) {
                            releaseResources();
                            return;
                        }
                        mMyHandler.sendEmptyMessage(0);
                        return;
                    }

                    if (isQuitVideo) {
                        releaseResources();
                    }
                    dealMediaDelay(bean, start);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Waits for part of the time left in the frame's slot, and the part shrinks as the backlog
     * grows. Example: frame time 40, decoding took 10, so 30 remain. With 3 queued the wait is 15
     * ms, with 30 queued it is 6 ms, and with 50 or more the next run is immediate.
     */
    public void dealMediaDelay(MediaFrameBean bean, long start) {
        int callRound = (int) (System.currentTimeMillis() - start);
        if (callRound < bean.getTime()) {
            int result = bean.getTime() - callRound;
            int size = queue.size();
            if (size < 5) {
                mMyHandler.sendEmptyMessageDelayed(0, (long) (result * 0.5));
            } else if (size < 10) {
                mMyHandler.sendEmptyMessageDelayed(0, (long) (result * 0.4));
            } else if (size < 25) {
                mMyHandler.sendEmptyMessageDelayed(0, (long) (result * 0.3));
            } else if (size < 50) {
                mMyHandler.sendEmptyMessageDelayed(0, (long) (result * 0.2));
            } else {
                mMyHandler.sendEmptyMessage(0);
            }
        } else {
            mMyHandler.sendEmptyMessage(0);
        }
    }


    /**
     * With a handler, the close runs on the handler thread after the messages already queued;
     * without one it runs at once on the caller's thread.
     */
    public void closedMediaSession(int nSessionId, int nBitMask) {
        if (mMyHandler != null) {
            Message message = new Message();
            message.arg1 = nSessionId;
            message.arg2 = nBitMask;
            message.what = 1;
            mMyHandler.sendMessage(message);
        } else {
            cdk.CloseSession(nSessionId, nBitMask);
        }
    }

    /**
     * 获取视频队列缓存大小
     *
     * @return
     */
    public int getQueueSize() {
        return videoQueue.size();
    }

    /**
     * Clearing isDecode_ first under the same lock the decoding thread uses ensures no decode
     * follows the destroy. A handle of 0 means there is no decoder, so repeated calls do nothing.
     */
    public void destroyVideoDecoder() {
        synchronized (decodeLock) {
            isDecode_ = false;
            if (nhDecodeHandle != 0) {
                //销毁解码器
                if (cdk != null) {
                    cdk.DestoryVideoDecoder(nhDecodeHandle);
                }
                nhDecodeHandle = 0;
            }
        }
    }

    public int getVideoWidth() {
        // After destroyVideoDecoder the handle is 0, and that value is what gets passed here.
        return cdk.GetVideoWidth(nhDecodeHandle);
    }

    public int GetVideoHeight() {
        return cdk.GetVideoHeight(nhDecodeHandle);
    }

    public void addToMediaQueue(int jumpFlag,int size,byte[] data,int timestamp) {

        // The decoding thread decodes data.length bytes; size is only passed on to the callback.
        videoQueue.add(new VideoDataBuf(data, size, timestamp, jumpFlag));
    }


    public void clearQueue() {
        if (videoQueue != null) {
            videoQueue.clear();
        }
    }

    public boolean isEmpty() {
        return videoQueue.isEmpty();
    }

    /**
     * Ends the decoding loop after its current pass but leaves the queue and decoder intact;
     * releaseResources also clears the queue and destroys the decoder.
     */
    public void destroyWork() {
        videoInited = false;
        isVideoStop = true;
    }

    public void releaseResources() {
        videoInited = false;
        isVideoStop = true;
        clearQueue();
        System.gc();
        destroyVideoDecoder();
    }

    /**
     * 将YUV数据的ByteBuffer转为Bitmap
     *
     * @param buff
     * @return
     */
    public Bitmap byteBufferToBitmap(ByteBuffer buff) {
        Bitmap bmp = null;
        if (buff == null) {
            return bmp;
        } else {
            // Uses the dimensions last reported by the decoder; at 640x360 the RGB array is 691200
            // bytes, and copyPixelsFromBuffer fills the RGB_565 bitmap from its start.
            // buff.array() needs an array-backed buffer, such as one made by ByteBuffer.wrap.
            byte[] rgbData = new byte[mFrameWidth * mFrameHeight * 3];
            // 将YUV数据转为RGB数据
            cdk.Yuv2Rgb(buff.array(), rgbData, mFrameWidth, mFrameHeight);

            Bitmap pixelbitmap = Bitmap.createBitmap(mFrameWidth, mFrameHeight, Bitmap.Config.RGB_565);
            pixelbitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgbData));
            bmp = Bitmap.createBitmap(pixelbitmap);
            return bmp;
        }
    }


    /**
     * Message 0 runs one mediaPlay step, 1 closes a session (arg1 id, arg2 bitmask), and 2 closes
     * a file stream (arg1 file id, arg2 record session).
     */
    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mediaPlay();
            } else if (msg.what == 1) {
                int nSessionId = msg.arg1;
                int bitMask = msg.arg2;
                cdk.CloseSession(nSessionId,bitMask);
            } else if (msg.what == 2) {
                int fileID = msg.arg1;
                int nRecordSession = msg.arg2;
                cdk.CloseXCloudFile(fileID, nRecordSession);
                Log.e("HkLinkHelper", "---关闭文件流----");
            }
        }
    }

    public int encodeVideo(byte[] mVideo, int mFream, byte[] Video16, int mEncode) {
        // Encodes all of mVideo into Video16 with the codec flag mEncode and returns the encoder's
        // result.
        return cdk.G711XEncode(mVideo, mVideo.length, Video16, mEncode);
    }

    //发送媒体流
    public int sendMediaDataXLink(int nFlag, int nType, int nTimestamp, byte[] pBuf, int nBufLen){
        // Uses the session opened by startRecord, so startRecord has to run first for the data to
        // go to a real session.
        return cdk.SendMediaData(recordResult,nFlag,nType,nTimestamp,pBuf,nBufLen);
    }

    public void clossSession(int devId,int nFlag){
        // Closes directly on the caller's thread, unlike closedMediaSession.
        cdk.CloseSession(devId,nFlag);
    }

    public void XMP4Open(String dataFileName, int fileID){
        cdk.XMP4Open(dataFileName, fileID);
    }

    public void XMP4RECClose(){
        cdk.XMP4RECClose();
    }

    public void XMP4RECSetVideoParam(int Flags, int Codec, int FramesPerSecond){
        cdk.XMP4RECSetVideoParam(Flags, Codec, FramesPerSecond);
    }
    public void XMP4RECWriteData(int Type, byte[] pData, int DataSize){
        cdk.XMP4RECWriteData(Type, pData, DataSize);
    }

    /**
     * No encoder state is kept here; each AAC and MP4 call is forwarded to cdk unchanged.
     */
    public void AACEncoderInit(int nSampleRate, int nChannelCount, int nBitRate, int nProfile){
        cdk.AACEncoderInit(nSampleRate, nChannelCount, nBitRate, nProfile);
    }
    //数据编码
    public int AACEncoderEncode(byte[] pInBuffer, int nInputLen, byte[] pOutBuffer){
        return cdk.AACEncoderEncode(pInBuffer, nInputLen, pOutBuffer);
    }

    public void AACEncoderDestroy(){
        cdk.AACEncoderDestroy();
    }


    /**
     * In this class only startCountDown is called, from openAudio.
     */
    public interface MediaCallBack {
        void playMedia(ByteBuffer buff);
        void startCountDown();
        void showDialog();
        void changeReso(int resolutionWidth,int resolutionHeight);
    }



}
