/*
 * Drives HkLinkHelper over a CDK link whose devices the tests register with CDK.putDevice, and
 * records every message code and info string the helper passes to its CDK message callback. Codes
 * are checked only after deliver idles the main looper. logIn and subscribeAwake bring the helper
 * to a logged-in, subscribed state and clear the recorded lists, so each test sees only the codes
 * its own steps cause. The media tests drive the decode queue, the snapshot and the audio paths
 * directly, partly on other threads, using latches and sleeps.
 */
package com.telvonia.lfmf.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.telvonia.lfmf.camera.callback.IVideoDataCallBack;
import com.telvonia.lfmf.camera.util.AudioTrackPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import Studio.Core.XLinkService.CDK;

/**
 * What the camera jobs rest on in the link layer: login, subscription with the hashed password,
 * waking the device and opening its sessions (the XLink message codes the screens act on), the
 * talk session, the decode queue that feeds the display, snapshots and played audio.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraLinkHelperTest {

    private static final String PASSWORD_MD5 = "e14fcd72fc01736928c70c08a0328de5"; // md5("123456")

    /**
     * Filled by the message callback; codes and payloads stay index-aligned.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> payloads = new ArrayList<>();
    private HkLinkHelper helper;

    @Before
    public void setUp() {
        helper = new HkLinkHelper(new CDK());
        helper.setCdkMsgCallBack((code, param1, param2, info, length) -> {
            codes.add(code);
            payloads.add(info);
        });
    }

    private void deliver() {
        // Runs the work queued on the main looper so that callbacks reach codes before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn() {
        helper.addHostAndLogin(Collections.singletonList("localhost"), HkConstant.PORTS, HkConstant.ORDER_PORTS);
        helper.loginXLink("YOUR_XLINK_ACCOUNT", "YOUR_XLINK_PASSWORD");
        deliver();
        // 112 is the only code a successful login produces here.
        assertEquals(Collections.singletonList(112), codes);
        codes.clear();
        payloads.clear();
    }

    private void subscribeAwake(String deviceId) {
        // Stored with the hashed password and with false for the flag that cam-sleeping sets to
        // true, then logged in and subscribed with the plain password.
        CDK.putDevice(deviceId, PASSWORD_MD5, false);
        logIn();
        helper.subscribe(deviceId, "123456", 11);
        deliver();
        codes.clear();
    }

    @Test
    public void loginNeedsEveryHostPairedWithThePorts() {
        // Empty ports for one host, then no hosts at all: loginXLink returns -1 both times and
        // posts no code.
        helper.addHostAndLogin(Collections.singletonList("localhost"), new int[0], HkConstant.ORDER_PORTS);
        assertEquals(-1, helper.loginXLink("YOUR_XLINK_ACCOUNT", "YOUR_XLINK_PASSWORD"));
        helper.addHostAndLogin(Collections.<String>emptyList(), HkConstant.PORTS, HkConstant.ORDER_PORTS);
        assertEquals(-1, helper.loginXLink("YOUR_XLINK_ACCOUNT", "YOUR_XLINK_PASSWORD"));
        deliver();
        assertTrue(codes.isEmpty());

        logIn();
        // Empty credentials after a good login give 111 instead of 112.
        helper.loginXLink("", "");
        deliver();
        assertEquals(Collections.singletonList(111), codes);
    }

    @Test
    public void subscribingSendsTheMd5OfThePasswordAndReportsTheDeviceState() {
        // One device is stored with the hash and one with the plain password. Subscribing both
        // with the plain password shows whether the helper hashes it before sending.
        CDK.putDevice("cam-sleeping", PASSWORD_MD5, true);
        CDK.putDevice("cam-plain-key", "123456", false);
        logIn();

        helper.subscribe("cam-sleeping", "123456", 11);
        deliver();
        // A matching password gives two codes, and only the first carries the state JSON read
        // below.
        assertEquals(Arrays.asList(127, 1001), codes);
        JSONObject state = JSONObject.parseObject(payloads.get(0));
        assertTrue(state.getBooleanValue("product_status"));
        assertEquals(1, state.getIntValue("sleep_status"));

        codes.clear();
        helper.subscribe("cam-plain-key", "123456", 11);
        deliver();
        // A stored plain password does not match the sent hash, giving 126 alone.
        assertEquals(Collections.singletonList(126), codes);
    }

    @Test
    public void wakingTheDeviceLetsSessionsOpenAndSleepClosesThatAgain() {
        CDK.putDevice("cam-wake", PASSWORD_MD5, true);
        logIn();
        helper.subscribe("cam-wake", "123456", 11);
        deliver();
        codes.clear();

        // Sessions on a sleeping device fail with -1 and 115, the same result the sleep at the end
        // of the test brings back.
        assertEquals(-1, helper.openSession("cam-wake", HkConstant.HIDEO_VIDEO, 0));
        deliver();
        assertEquals(Collections.singletonList(115), codes);

        codes.clear();
        helper.wakeup("cam-wake");
        deliver();
        assertEquals(Arrays.asList(114, 1002), codes);
        assertEquals(0, helper.HelloXMan("cam-wake"));

        codes.clear();
        // After waking, both opens give positive handles, and one 116 is posted.
        assertTrue(helper.openAudio("cam-wake", HkConstant.AUDIO, HkConstant._XLOUDRES_OPT_READ) > 0);
        assertTrue(helper.openSession("cam-wake", HkConstant.HIDEO_VIDEO, 0) > 0);
        deliver();
        assertEquals(Collections.singletonList(116), codes);

        codes.clear();
        helper.wakeupSleep("cam-wake");
        assertEquals(-1, helper.openSession("cam-wake", HkConstant.HIDEO_VIDEO, 0));
        deliver();
        assertEquals(Collections.singletonList(115), codes);
    }

    @Test
    public void loggingOutEndsTheLink() {
        subscribeAwake("cam-logout");
        helper.wakeup("cam-logout");
        helper.logOut();
        deliver();
        assertTrue(codes.isEmpty());
        // After logOut no code is posted, and sessions fail again even for a woken device.
        assertEquals(-1, helper.openSession("cam-logout", HkConstant.HIDEO_VIDEO, 0));
    }

    @Test
    public void onlyVideoSessionsStartTheCountdown() {
        final int[] countdowns = {0};
        helper.setMediaCallBack(new HkLinkHelper.MediaCallBack() {
            @Override public void playMedia(ByteBuffer buff) { }
            @Override public void startCountDown() { countdowns[0]++; }
            @Override public void showDialog() { }
            @Override public void changeReso(int width, int height) { }
        });
        // AUDIO starts no countdown, while HIDEO_VIDEO and MIDDLE_VIDEO each start one, with no
        // login needed.
        helper.openAudio("cam-any", HkConstant.AUDIO, HkConstant._XLOUDRES_OPT_READ);
        assertEquals(0, countdowns[0]);
        helper.openAudio("cam-any", HkConstant.HIDEO_VIDEO, HkConstant._XLOUDRES_OPT_READ);
        helper.openAudio("cam-any", HkConstant.MIDDLE_VIDEO, HkConstant._XLOUDRES_OPT_READ);
        assertEquals(2, countdowns[0]);
    }

    @Test
    public void talkAudioGoesOnlyToTheSessionStartRecordOpened() {
        subscribeAwake("cam-talk");
        byte[] chunk = new byte[10];
        // Without startRecord, talk audio is refused with -1; between startRecord and stopRecord,
        // all 10 bytes are sent.
        assertEquals(-1, helper.sendMediaDataXLink(HkConstant.AUDIO, HkConstant.XCLOUDEFRM_YLOST, 0, chunk, 10));
        helper.startRecord("cam-talk");
        assertEquals(10, helper.sendMediaDataXLink(HkConstant.AUDIO, HkConstant.XCLOUDEFRM_YLOST, 0, chunk, 10));
        helper.stopRecord();
        assertEquals(-1, helper.sendMediaDataXLink(HkConstant.AUDIO, HkConstant.XCLOUDEFRM_YLOST, 0, chunk, 10));
    }

    @Test
    public void queuedFramesReachTheDisplayInOrderUntilTheWorkStops() throws Exception {
        final List<int[]> frames = Collections.synchronizedList(new ArrayList<int[]>());
        final CountDownLatch two = new CountDownLatch(2);
        helper.setCallBackData(new IVideoDataCallBack() {
            @Override
            public void OnCallbackFunForDataServer(String deviceId, ByteBuffer buffer, int width, int height,
                                                   int size, int time) {
                // Records, for each frame, the first byte, the buffer position, the size given to
                // initPlayer, and the second and fourth arguments passed to addToMediaQueue.
                frames.add(new int[]{buffer.get(0), buffer.position(), width, height, size, time});
                two.countDown();
            }
        });
        helper.initPlayer(4, 2);
        helper.addToMediaQueue(0, 7, new byte[]{11, 12}, 40);
        // An empty frame is queued between the other two; the expected list shows it never reaches
        // the display.
        helper.addToMediaQueue(0, 9, new byte[0], 60);
        helper.addToMediaQueue(1, 8, new byte[]{21}, 80);
        // Waits for two frames, then pauses so that any third frame has time to appear.
        assertTrue(two.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        helper.destroyWork();
        Thread.sleep(100);
        // Queued after destroyWork. The 200 ms wait gives it time to arrive, and the frame count
        // of 2 shows it did not.
        helper.addToMediaQueue(0, 10, new byte[]{31}, 100);
        Thread.sleep(200);

        assertEquals(2, frames.size());
        assertArrayEquals(new int[]{11, 0, 4, 2, 7, 40}, frames.get(0));
        assertArrayEquals(new int[]{21, 0, 4, 2, 8, 80}, frames.get(1));
    }

    @Test
    public void snapshotsTakeTheFrameSize() {
        assertNull(helper.byteBufferToBitmap(null));
        helper.initPlayer(4, 2);
        helper.destroyWork();
        // 4x2 at three bytes per pixel is 24 bytes; the bitmap takes the 4x2 size set by
        // initPlayer, which is still in place after destroyWork.
        Bitmap bitmap = helper.byteBufferToBitmap(ByteBuffer.wrap(new byte[4 * 2 * 3]));
        assertEquals(4, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
    }

    @Test
    public void deviceAudioIsDecodedForThePlayerOnceThereIsOne() {
        byte[] alaw = {(byte) 0xd5, (byte) 0x55, (byte) 0x2a};
        // A marker value: playDealPcmData called before initMediaPlayer must leave it unchanged.
        AudioTrackPlay.length_p = -7;
        helper.playDealPcmData(alaw, alaw.length);
        assertEquals(-7, AudioTrackPlay.length_p);

        helper.initMediaPlayer();
        helper.playDealPcmData(alaw, alaw.length);
        helper.destoryWork();
        assertEquals("two PCM bytes per G.711 byte", 6, AudioTrackPlay.length_p);
    }
}
