/*
 * Checks HomeActivity's device panel against locks seeded on the test server. The first test gives
 * a user two locks and switches to the second from the device-list dialog. It then checks the
 * battery, the newest photo time and the MID preference, and broadcasts a push message carrying an
 * unread count. The second test starts with one lock and no network and retries from the no-data
 * view. It then deletes the lock on the server while the screen is stopped and expects the
 * add-device page.
 */
package com.telvonia.lfmf.jobs.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.testing.*;
import com.telvonia.lfmf.util.Prefs;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

import stubserver.LfmfServer;

/** The device panel: name, battery, device list and switching (GET_INDEX_DEVICE), the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class PanelJobTest {

    private final LfmfServer server = TestServer.get();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    @Test
    public void panelShowsTheDefaultLockSwitchesToAnotherAndShowsTheUnreadCount() throws Exception {
        LfmfServer.User u = Locks.newUser();
        Locks.lock(u, "Back door", 55);
        LfmfServer.Device garage = Locks.lock(u, "Garage", 100);
        // Today 09:40 is later than the 08:15 and yesterday's photos Locks.lock adds, so the panel
        // must show this one. Seconds read 00 because Locks.at zeroes them.
        LfmfServer.Monitor only = Locks.monitor(garage, 0, "09:40", "3");
        final HomeActivity home = Ui.panel(u, "Back door");
        assertTrue(Ui.shows(home, "55%"));
        // The list arrow shows with two locks; the second test expects it hidden with one.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_device_list).getVisibility());

        AppRun.click(home, R.id.ly_device_list);
        Looping.until(() -> Ui.dialogTexts().contains("Garage"));
        RecyclerView list = Ui.dialog().findViewById(R.id.rv_device_list);
        // Position 1 is Garage; the click goes to the item's inner layout, not its root view.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_device_list_item).performClick();
        final String photo = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT).format(new Date(only.time));
        Looping.until(() -> Ui.shows(home, "Garage") && Ui.shows(home, photo));
        assertTrue(Ui.shows(home, "100%"));
        assertEquals(garage.mId, Prefs.getInstance(home).getString("MID", null));
        Ui.print("after switching", home);

        Application app = RuntimeEnvironment.getApplication();
        // The payload is JSON sent as UTF-8 bytes to the app's own package; its count of 3 must
        // appear on the badge.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("msg_data", "{\"batteryLevel\":80,\"count\":3,\"message\":\"3 new messages\"}".getBytes(StandardCharsets.UTF_8)));
        Looping.until(() -> home.findViewById(R.id.tv_video_unread_msg).isShown());
        assertEquals("3", ((android.widget.TextView) home.findViewById(R.id.tv_video_unread_msg)).getText().toString());
    }

    @Test
    public void oneLockHasNoListNoNetworkOffersARetryAndALockGoneLeadsToTheNoDevicePage() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 15);
        // The network is cleared after login but before Home is built, so the first device load
        // fails into the no-data view.
        Intent toHome = AppRun.logIn(u.mobile);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<HomeActivity> homeCtl = org.robolectric.Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        final HomeActivity home = homeCtl.get();
        Looping.until(() -> true);
        assertTrue(home.findViewById(R.id.ll_video_play_nodata).isShown());
        shadowOf(cm).setActiveNetworkInfo(network);
        // After the retry, battery 15% shows, and with one lock neither the list arrow nor the
        // unread badge appears.
        home.findViewById(R.id.bt_video_play_nodata).performClick();
        Looping.until(() -> Ui.shows(home, "Back door"));
        assertTrue(Ui.shows(home, "15%"));
        assertFalse(home.findViewById(R.id.iv_device_list).isShown());
        assertFalse(home.findViewById(R.id.tv_video_unread_msg).isShown());

        // The lock is removed while the activity is stopped, so resuming must fetch the devices
        // again. Finding none, it shows the add-device page and stores FALICITY_NO.
        homeCtl.pause().stop();
        synchronized (server) {
            server.devices.remove(d.mId);
        }
        homeCtl.restart().start().resume();
        Looping.until(() -> Ui.shows(home, "添加设备"));
        assertEquals("FALICITY_NO", Prefs.getInstance(home).getString("LOGIN_STATUS", null));
    }
}
