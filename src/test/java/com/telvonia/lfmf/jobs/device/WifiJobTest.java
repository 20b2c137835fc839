/*
 * Drives the camera Wi-Fi setup screens under Robolectric against an LfmfServer, and checks both
 * the toasts and the fields the server keeps on the device. setUp makes the phone ready for Wi-Fi
 * setup: fine-location permission, location switched on, an active Wi-Fi network, and a scan list
 * with one 5 GHz and one 2.4 GHz network. tearDown puts the active network back. Two tests reach
 * CameraNewConfigActivity or CameraConfigActivity, which send the name and password through the
 * server and move wifiInitStatus from 0 to 1. The third test sends them by sound and waits for the
 * camera to be registered with CDK.
 */
package com.telvonia.lfmf.jobs.device;

import com.telvonia.lfmf.testing.AppRun;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.net.*;
import android.net.wifi.*;
import android.provider.Settings;
import android.widget.*;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.camera.*;
import com.telvonia.lfmf.camera.util.Md5Util;
import com.telvonia.lfmf.testing.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;

import Studio.Core.XLinkService.CDK;
import stubserver.LfmfServer;

/** Camera Wi-Fi setup: the phone's scan list, sent through the server (new and old screen) or as sound. */
@RunWith(RobolectricTestRunner.class)
public class WifiJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The active network as it was before setUp replaced it, so tearDown can restore it.
     */
    private NetworkInfo network;

    /**
     * Builds a scan entry with only the name and the frequency in MHz set, the two fields these
     * tests vary.
     */
    private static ScanResult net(String ssid, int mhz) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.frequency = mhz;
        return r;
    }

    /** The phone: location on and allowed, on Wi-Fi, two networks around; it plays the voice tip. */
    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // 3 is Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, so location counts as switched on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, 3);
        network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Office-5G at 5180 MHz lies in the 5 GHz band and Home-2G at 2437 MHz in the 2.4 GHz
        // band; the first test expects the 5 GHz entry to be refused.
        ArrayList<ScanResult> around = new ArrayList<>();
        around.add(net("Office-5G", 5180));
        around.add(net("Home-2G", 2437));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(around);
        // Every media source reports a 3000 ms duration and no preparation delay, so the voice tip
        // can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    @Test
    public void chosenNetworkIsSentThroughTheServer() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 55);
        // Starting at 0 lets the test see a successful setup move it to 1.
        d.wifiInitStatus = 0;
        HomeActivity home = Ui.panel(u, "Back door");
        // With wifiInitStatus 0, tapping play is expected to lead to SetWorkWifiActivity, which
        // Ui.open expects next.
        AppRun.click(home, R.id.iv_video_begin_play);
        SetWorkWifiActivity wifi = Ui.open(home, SetWorkWifiActivity.class);
        AppRun.click(wifi, R.id.rl_set_work_wifi_wifi_search);
        ListView nets = Ui.dialog().findViewById(R.id.wifi_list);
        Looping.until(() -> Ui.dialogTexts().contains("Home-2G"));
        System.out.println("== Wi-Fi list: " + Ui.dialogTexts());
        // Row 0 is Office-5G in scan order, and the dialog stays open because a 5 GHz network is
        // not accepted.
        nets.performItemClick(nets.getChildAt(0), 0, 0);
        assertTrue("a 5 GHz network is not taken", Ui.dialog().isShowing());
        nets.performItemClick(nets.getChildAt(1), 1, 1);
        assertEquals("Home-2G", ((EditText) wifi.findViewById(R.id.et_set_work_wifi_wifi_name)).getText().toString());
        // Sending with an empty password is refused with a toast before anything reaches the
        // server.
        AppRun.click(wifi, R.id.tv_set_work_wifi_wifi_config);
        assertEquals("请填写WiFi密码", AppRun.lastToast());
        AppRun.type(wifi, R.id.et_set_work_wifi_wifi_pwd, "secret99");
        AppRun.click(wifi, R.id.tv_set_work_wifi_wifi_config);

        CameraNewConfigActivity config = Ui.open(wifi, CameraNewConfigActivity.class);
        Ui.advance(20, config::isFinishing);
        assertEquals("WiFi配置成功", AppRun.lastToast());
        assertEquals("Home-2G", d.wifiName);
        assertEquals(1, d.wifiInitStatus);
        Ui.next(config, HomeActivity.class);
    }

    @Test
    public void failedCommandIsReportedAndTheOldScreenSendsThroughTheServerToo() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 55);
        d.wifiInitStatus = 0;
        AppRun.logIn(u.mobile);
        Intent sent = new Intent().putExtra("DEVICE_CODE", d.deviceNumber).putExtra("WIFI_NAME", "Home-2G")
                .putExtra("WIFI_PWD", "secret99").putExtra("WIFI_CB", false);
        CameraNewConfigActivity config = Robolectric.buildActivity(CameraNewConfigActivity.class, sent).setup().get();
        // Command 0 for this device is marked FAILED before the screen polls it, so the failure
        // toast and an unchanged wifiInitStatus are expected.
        Ui.command(TestServer.get(), d.mId, 0).status = "FAILED";
        Ui.advance(20, config::isFinishing);
        assertEquals("WiFi配置失败，请重试", AppRun.lastToast());
        assertEquals("a failed command sets no Wi-Fi", 0, d.wifiInitStatus);

        // started by nothing in the app: started here the way SetWorkWifiActivity starts the new one
        CameraConfigActivity old = Robolectric.buildActivity(CameraConfigActivity.class, sent.putExtra("WIFI_NAME", "Attic")).setup().get();
        // The same intent is reused, so only WIFI_NAME differs, and the server then records Attic.
        Ui.advance(20, old::isFinishing);
        assertEquals("WiFi配置成功", AppRun.lastToast());
        assertEquals("Attic", d.wifiName);
        assertEquals(1, d.wifiInitStatus);
        Ui.next(old, HomeActivity.class);
    }

    @Test
    public void soundWaveSetsTheCameraWhichThenComesOnline() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 55);
        HomeActivity home = Ui.panel(u, "Back door");
        AppRun.click(home, R.id.tv_video_set_wifi);
        SetWorkWifiActivity wifi = Ui.open(home, SetWorkWifiActivity.class);
        AppRun.click(wifi, R.id.tv_set_work_wifi_sound_wave);
        // Name and password are both still empty, so the sound-wave button only shows a hint.
        assertEquals("请填写WiFi名称和密码", AppRun.lastToast());
        AppRun.type(wifi, R.id.et_set_work_wifi_wifi_name, "Home-2G");
        AppRun.type(wifi, R.id.et_set_work_wifi_wifi_pwd, "secret99");
        AppRun.click(wifi, R.id.tv_set_work_wifi_sound_wave);
        // The condition is never true, so this gives the screen time without stopping early; the
        // camera has not joined yet, so the dialog must still be showing.
        Ui.advance(12, () -> false);
        assertTrue("the camera is not online yet", !wifi.isFinishing() && Ui.dialog().isShowing());
        // the camera heard the network and joins it
        CDK.putDevice(d.sensorCode, Md5Util.md5(d.cameraPassword), false);
        // Once CDK knows the device with the MD5 of its camera password, the screen finishes with
        // the success toast.
        Ui.advance(20, wifi::isFinishing);
        assertEquals("WiFi配置成功", AppRun.lastToast());
    }
}
