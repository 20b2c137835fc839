/*
 * Drives the panel's live video under Robolectric. Each test seeds a user and lock on the test
 * server, registers the lock's camera with CDK, opens the panel and clicks the video controls,
 * checking toasts, view state and VideoPlayer readiness. VideoPlayer is reached through
 * getInstance in every test, so it is released after each one.
 */
package com.telvonia.lfmf.jobs.device;

import com.telvonia.lfmf.testing.AppRun;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.ActivityInfo;
import android.net.*;
import android.os.Environment;
import android.view.View;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.video.VideoPlayer;
import com.telvonia.lfmf.camera.util.Md5Util;
import com.telvonia.lfmf.testing.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import Studio.Core.XLinkService.CDK;
import stubserver.LfmfServer;

/** Live video from the panel (VideoPlayer, HkLinkHelper, the XLink CDK stand-in): play, record, talk, snapshot, full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Pixels.class)
public class LiveVideoJobTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /** Stops the player's decoding thread, as leaving the panel does. */
    @After
    public void tearDown() {
        VideoPlayer.getInstance().release();
    }

    /**
     * Clicks play, then lets at most ten one-second steps of main-looper time pass, stopping once
     * the player is ready and the play icon is hidden. It asserts nothing itself.
     */
    private static void play(HomeActivity home) throws Exception {
        AppRun.click(home, R.id.iv_video_begin_play);
        Ui.advance(10, () -> VideoPlayer.getInstance().isVideoReady() && !home.findViewById(R.id.iv_video_begin_play).isShown());
    }

    @Test
    public void cameraPlaysAndItsControlsWork() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 55);
        // the door's camera is online, asleep; the phone has its DCIM folder and its gallery
        CDK.putDevice(d.sensorCode, Md5Util.md5(d.cameraPassword), true);
        // Created up front because the recording and snapshot checks look for files under
        // DCIM/Camera.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        Host.Gallery gallery = Host.gallery(null);
        final HomeActivity home = Ui.panel(u, "Back door");

        // Clicked before play on purpose, so the refusal toast is checked.
        AppRun.click(home, R.id.ll_video_take_photo);
        assertEquals("请先播放视频再拍照", ShadowToast.getTextOfLatestToast());
        play(home);
        assertTrue(VideoPlayer.getInstance().isVideoReady());
        assertFalse(home.findViewById(R.id.iv_video_loading_play).isShown());

        // Recording toggles: the first click starts it, the second stops and saves, and the newest
        // gallery row's _data path must be an existing .mp4.
        AppRun.click(home, R.id.ll_video_recording);
        assertEquals("开始录像", ShadowToast.getTextOfLatestToast());
        AppRun.click(home, R.id.ll_video_recording);
        assertEquals("录像成功，保存在/DCIM/Camera/文件夹下", ShadowToast.getTextOfLatestToast());
        ContentValues video = gallery.added.get(gallery.added.size() - 1);
        File mp4 = new File(video.getAsString("_data"));
        assertTrue(mp4.getName().endsWith(".mp4") && mp4.exists());

        AppRun.click(home, R.id.ll_video_voice);
        assertTrue(home.findViewById(R.id.iv_video_voice).isSelected());
        AppRun.click(home, R.id.ll_video_voice);
        assertFalse(home.findViewById(R.id.iv_video_voice).isSelected());

        // a picture from the camera: 1280x1080 I420, the size the app's decoder is made for
        byte[] picture = new byte[1280 * 1080 * 3 / 2];
        // 1280 * 1080 * 3 / 2 = 2,073,600 bytes: a full luma plane plus two quarter-size chroma
        // planes, every byte 120.
        Arrays.fill(picture, (byte) 120);
        assertTrue(VideoPlayer.cdk.sendMedia(d.sensorCode, 1, 1, picture) > 0);
        // The frame is decoded off the test thread, so the snapshot is retried up to 50 times with
        // 50 ms before each click, about 2.5 s, until the success toast shows.
        for (int i = 0; i < 50 && !"拍照成功，已经保存到相册".equals(AppRun.lastToast()); i++) {
            Thread.sleep(50);
            AppRun.click(home, R.id.ll_video_take_photo);
        }
        assertEquals("拍照成功，已经保存到相册", AppRun.lastToast());
        // Only one .jpg may exist, so the clicks before success saved nothing.
        assertTrue(new File(dcim, "Camera").list((dir, name) -> name.endsWith(".jpg")).length == 1);

        AppRun.click(home, R.id.ll_video_switch);
        assertEquals(View.GONE, home.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        AppRun.click(home, R.id.ll_video_switch);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());

        // The video area is tapped before the stop icon; the play icon must then return and the
        // player stop being ready.
        AppRun.click(home, R.id.rl_video_paly_click);
        AppRun.click(home, R.id.iv_video_stop_play);
        Looping.until(() -> home.findViewById(R.id.iv_video_begin_play).isShown());
        assertFalse(VideoPlayer.getInstance().isVideoReady());
        Ui.print("stopped", home);
    }

    @Test
    public void aLoginErrorShowsThePlayIconAgain() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 55);
        CDK.putDevice(d.sensorCode, Md5Util.md5(d.cameraPassword), false);
        final HomeActivity home = Ui.panel(u, "Back door");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With logins refused and the network then dropped, loading must end with the play icon
        // back.
        CDK.refuseLogIns(true);
        try {
            AppRun.click(home, R.id.iv_video_begin_play);
            assertTrue(home.findViewById(R.id.iv_video_loading_play).isShown());
            // the phone's network drops while the cloud refuses the login
            shadowOf(cm).setActiveNetworkInfo(null);
            Looping.until(() -> home.findViewById(R.id.iv_video_begin_play).isShown());
            assertFalse(home.findViewById(R.id.iv_video_loading_play).isShown());
            assertFalse(VideoPlayer.getInstance().isVideoReady());
        } finally {
            CDK.refuseLogIns(false);
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        play(home);
        assertTrue(VideoPlayer.getInstance().isVideoReady());
    }
}
