/*
 * Stand-in for the XLink camera P2P SDK's CDK class (Studio.Core.XLinkService, a JNI library that
 * talks to the XLink cloud and its cameras: an outside service no registry serves). Only the
 * members the app calls. It reaches no cloud and makes no video of its own.
 *
 * Results reach the app's XlinkCallBack (message code first, a JSON text fourth), posted on the
 * main thread in order, as the SDK reports them:
 * - LogIn, once InitXCloudLink ran and hosts were added: 112 logged in, 111 for a blank id or
 *   secret. With no host there is nothing to reach: -1 and no message.
 * - Subscribe: 127 {"product_status":online,"sleep_status":1 asleep / 0 awake}, then the
 *   device's own 1001 (asleep) or 1002 (awake); 126 when the key differs from the device's.
 * - PostXMessage 1002 (wake up) to a subscribed online device: 114 then 1002; 1001 puts it to
 *   sleep. Other messages (119 attributes) reach no device and get no reply.
 * - OpenSession on an awake device gives a session id; a video session that reads reports 116,
 *   one that cannot be opened 115.
 * Only a test or a run puts cameras online: putDevice(id, key, asleep), key being what Subscribe
 * must receive; refuseLogIns(true) makes the cloud refuse logins (LogIn reports 111). LogOut drops
 * the messages not yet delivered.
 * Media reaches the app's XlinkMediaCallBack only when a test or a run hands a camera's frame to
 * sendMedia; the stand-in makes none of its own.
 * Media masks: 1 high video, 2 middle video, 4 audio; flags: 1 read, 2 write.
 * The tools work on what they are handed: the video "decoder" passes frames through as raw
 * pictures (I420) of the size it was created with, G.711 is A-law (type 0), echo control passes
 * the microphone through, the MP4 recorder writes the data handed to it into the file as it comes,
 * and there is no AAC encoder.
 */
package Studio.Core.XLinkService;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.telvonia.lfmf.camera.callback.XlinkCallBack;
import com.telvonia.lfmf.camera.callback.XlinkMediaCallBack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CDK {

    private static final int VIDEO_HIGH = 1;
    private static final int VIDEO_MIDDLE = 2;
    private static final int OPT_WRITE = 2;
    private static final int ALAW = 0;

    private static final Map<String, Device> devices = new ConcurrentHashMap<>();
    private static volatile boolean refuseLogIns;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object pending = new Object();
    private final List<String> hosts = new ArrayList<>();
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private final Map<Integer, Integer> sessionFlags = new ConcurrentHashMap<>();
    private final Map<Integer, String> sessionSources = new ConcurrentHashMap<>();
    private volatile XlinkMediaCallBack mediaBack;
    private final Map<Integer, int[]> decoderSizes = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();
    private volatile XlinkCallBack orderBack;
    private boolean initialised;
    private volatile boolean loggedIn;
    private FileOutputStream recording;

    private static class Device {
        final String key;
        volatile boolean asleep;

        Device(String key, boolean asleep) {
            this.key = key;
            this.asleep = asleep;
        }
    }

    /** Puts a camera online, as its owner would; a test's or a run's own call. */
    public static void putDevice(String deviceId, String key, boolean asleep) {
        devices.put(deviceId, new Device(key, asleep));
    }

    /** The cloud refuses (true) or accepts (false) logins; a test's or a run's own call. */
    public static void refuseLogIns(boolean refuse) {
        refuseLogIns = refuse;
    }

    /**
     * A frame the camera streams, handed in by a test or a run: it reaches the media callback once
     * for each open read session of that camera and media mask (1 high, 2 middle video, 4 audio).
     * Returns how many sessions got it.
     */
    public int sendMedia(String deviceId, int mask, int flag, byte[] data) {
        int count = 0;
        for (Map.Entry<Integer, String> session : sessionSources.entrySet()) {
            XlinkMediaCallBack callBack = mediaBack;
            if (callBack != null && session.getValue().equals(deviceId + "/" + mask)) {
                callBack.xcloudMediaCallBack(session.getKey(), mask, flag, 0, data, data.length);
                count++;
            }
        }
        return count;
    }

    public void setCallback(XlinkMediaCallBack callBack) {
        mediaBack = callBack;
    }

    public void setOrderBack(XlinkCallBack callBack) {
        orderBack = callBack;
    }

    public int InitXCloudLink(int netType) {
        initialised = true;
        return 1;
    }

    public void AddXCloudHost(String host, int port, int orderPort) {
        if (initialised && host != null && !host.isEmpty()) {
            hosts.add(host + ":" + port + "/" + orderPort);
        }
    }

    public int LogIn(String id, String secret) {
        if (!initialised || hosts.isEmpty()) {
            return -1;
        }
        if (refuseLogIns || id == null || id.trim().isEmpty() || secret == null || secret.trim().isEmpty()) {
            report(111, "");
        } else {
            loggedIn = true;
            report(112, "");
        }
        return 0;
    }

    public void LogOut() {
        loggedIn = false;
        subscribed.clear();
        sessionFlags.clear();
        sessionSources.clear();
        mainHandler.removeCallbacksAndMessages(pending);
    }

    public void UNInitXCloudLink() {
        LogOut();
        hosts.clear();
        initialised = false;
    }

    public void Subscribe(String deviceId, String key, int userId) {
        if (!loggedIn || deviceId == null) {
            return;
        }
        Device device = devices.get(deviceId);
        if (device != null && !device.key.equals(key)) {
            report(126, "");
            return;
        }
        subscribed.add(deviceId);
        boolean asleep = device != null && device.asleep;
        report(127, "{\"product_status\":" + (device != null) + ",\"sleep_status\":" + (asleep ? 1 : 0) + "}");
        if (device != null) {
            report(asleep ? 1001 : 1002, "");
        }
    }

    public int PostXMessage(String deviceId, int code, String json) {
        Device device = reachable(deviceId);
        if (device == null) {
            return -1;
        }
        if (code == 1002) {
            device.asleep = false;
            report(114, "");
            report(1002, "");
        } else if (code == 1001) {
            device.asleep = true;
        }
        return 0;
    }

    public int HelloXMan(String deviceId) {
        Device device = reachable(deviceId);
        return device != null && !device.asleep ? 0 : -1;
    }

    public int OpenSession(String deviceId, int mask, int flag) {
        Device device = reachable(deviceId);
        boolean videoRead = (mask == VIDEO_HIGH || mask == VIDEO_MIDDLE) && flag != OPT_WRITE;
        if (device == null || device.asleep) {
            if (videoRead) {
                report(115, "");
            }
            return -1;
        }
        int session = lastId.incrementAndGet();
        sessionFlags.put(session, flag);
        if (flag != OPT_WRITE) {
            sessionSources.put(session, deviceId + "/" + mask);
        }
        if (videoRead) {
            report(116, "");
        }
        return session;
    }

    public int CloseSession(int sessionId, int mask) {
        sessionSources.remove(sessionId);
        return sessionFlags.remove(sessionId) != null ? 0 : -1;
    }

    public int SendMediaData(int sessionId, int flag, int type, int timestamp, byte[] data, int length) {
        Integer sessionFlag = sessionFlags.get(sessionId);
        return sessionFlag != null && sessionFlag == OPT_WRITE ? length : -1;
    }

    public void CloseXCloudFile(int fileId, int sessionId) {
    }

    public int CreateVideoDecoder(int channel, int width, int height) {
        int decoder = lastId.incrementAndGet();
        decoderSizes.put(decoder, new int[]{width, height});
        return decoder;
    }

    public int VideoDecode(int decoder, byte[] in, int length, byte[] out) {
        if (!decoderSizes.containsKey(decoder)) {
            return -1;
        }
        int count = Math.max(0, Math.min(Math.min(length, in.length), out.length));
        System.arraycopy(in, 0, out, 0, count);
        return count;
    }

    public int GetVideoWidth(int decoder) {
        int[] size = decoderSizes.get(decoder);
        return size == null ? 0 : size[0];
    }

    public int GetVideoHeight(int decoder) {
        int[] size = decoderSizes.get(decoder);
        return size == null ? 0 : size[1];
    }

    public void DestoryVideoDecoder(int decoder) {
        decoderSizes.remove(decoder);
    }

    /** I420 to RGB (3 bytes a pixel, BT.601); returns the bytes written, -1 if either buffer is short. */
    public int Yuv2Rgb(byte[] yuv, byte[] rgb, int width, int height) {
        int size = width * height;
        int chromaWidth = (width + 1) / 2;
        int chromaSize = chromaWidth * ((height + 1) / 2);
        if (width <= 0 || height <= 0 || yuv.length < size + 2 * chromaSize || rgb.length < size * 3) {
            return -1;
        }
        int k = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int chroma = (row / 2) * chromaWidth + col / 2;
                int y = yuv[row * width + col] & 0xff;
                int u = (yuv[size + chroma] & 0xff) - 128;
                int v = (yuv[size + chromaSize + chroma] & 0xff) - 128;
                rgb[k++] = clamp(y + 1.402 * v);
                rgb[k++] = clamp(y - 0.344 * u - 0.714 * v);
                rgb[k++] = clamp(y + 1.772 * u);
            }
        }
        return k;
    }

    /** G.711 A-law to 16-bit little-endian PCM; returns the bytes written. */
    public int G711XDecode(byte[] in, int length, byte[] out, int type) {
        if (type != ALAW) {
            return -1;
        }
        int count = Math.max(0, Math.min(Math.min(length, in.length), out.length / 2));
        for (int i = 0; i < count; i++) {
            int sample = alawToLinear(in[i]);
            out[2 * i] = (byte) sample;
            out[2 * i + 1] = (byte) (sample >> 8);
        }
        return count * 2;
    }

    /** 16-bit little-endian PCM to G.711 A-law; returns the bytes written. */
    public int G711XEncode(byte[] in, int length, byte[] out, int type) {
        if (type != ALAW) {
            return -1;
        }
        int count = Math.max(0, Math.min(Math.min(length, in.length) / 2, out.length));
        for (int i = 0; i < count; i++) {
            out[i] = linearToAlaw((short) ((in[2 * i] & 0xff) | (in[2 * i + 1] << 8)));
        }
        return count;
    }

    public int EchoControlMobileInit(int sampleRate, int mode) {
        return 0;
    }

    public int EchoControlMobileAecm8(int delay, byte[] mic, int micLength, byte[] far, int farLength, byte[] out) {
        int count = Math.max(0, Math.min(Math.min(micLength, mic.length), out.length));
        System.arraycopy(mic, 0, out, 0, count);
        return count;
    }

    public synchronized int XMP4Open(String path, int fileId) {
        XMP4RECClose();
        try {
            recording = new FileOutputStream(path);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void XMP4RECSetVideoParam(int width, int height, int framesPerSecond) {
    }

    public synchronized void XMP4RECWriteData(int type, byte[] data, int size) {
        if (recording != null && data != null) {
            try {
                recording.write(data, 0, Math.max(0, Math.min(size, data.length)));
            } catch (IOException e) {
                XMP4RECClose();
            }
        }
    }

    public synchronized void XMP4RECClose() {
        if (recording != null) {
            try {
                recording.close();
            } catch (IOException ignored) {
            }
            recording = null;
        }
    }

    public void AACEncoderInit(int sampleRate, int channels, int bitRate, int profile) {
    }

    public int AACEncoderEncode(byte[] in, int length, byte[] out) {
        return -1;
    }

    public void AACEncoderDestroy() {
    }

    private Device reachable(String deviceId) {
        return loggedIn && deviceId != null && subscribed.contains(deviceId) ? devices.get(deviceId) : null;
    }

    private void report(final int code, final String json) {
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                XlinkCallBack callBack = orderBack;
                if (callBack != null) {
                    callBack.xCloudMsgCallBack(code, 0, 0, json, json.length());
                }
            }
        }, pending, SystemClock.uptimeMillis());
    }

    private static byte clamp(double value) {
        return (byte) Math.max(0, Math.min(255, (int) Math.round(value)));
    }

    private static int alawToLinear(byte alaw) {
        int value = (alaw ^ 0x55) & 0xff;
        int sample = (value & 0x0f) << 4;
        int segment = (value & 0x70) >> 4;
        if (segment == 0) {
            sample += 8;
        } else {
            sample += 0x108;
            if (segment > 1) {
                sample <<= segment - 1;
            }
        }
        return (value & 0x80) != 0 ? sample : -sample;
    }

    private static byte linearToAlaw(short pcm) {
        int value = pcm >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xd5;
        } else {
            mask = 0x55;
            value = -value - 1;
        }
        int segment = 0;
        while (segment < 8 && value >= (0x20 << segment)) {
            segment++;
        }
        if (segment >= 8) {
            return (byte) (0x7f ^ mask);
        }
        int alaw = segment << 4;
        alaw |= segment < 2 ? (value >> 1) & 0x0f : (value >> segment) & 0x0f;
        return (byte) (alaw ^ mask);
    }
}
