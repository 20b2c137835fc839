/*
 * Drives the home screen against the server returned by TestServer.get(). Each test resets the
 * app, logs in one fixed mobile and opens home from the intent that login returns. Screens load
 * asynchronously, so checks wait with Looping.until for a text to appear instead of reading the
 * screen at once. The first test walks the bottom tabs and the two-press back exit. The second
 * recreates the activity and lists the fragments in the content container. The third edits the
 * server's release record and the installed version name to choose which update dialog, if any,
 * opens, and restores the record in finally.
 */
package com.telvonia.lfmf.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.LfmfServer;

/** The home screen's tabs, leaving it, and the update check when it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    private LfmfServer server;
    private Intent toHome;
    /**
     * Text of the owner's lock from Shown.ownersLock(); its presence on screen is the sign that
     * the lock panel, not another tab, is showing.
     */
    private String lock;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so the server lookup and the login below start from a reset app.
        AppRun.reset();
        server = TestServer.get();
        lock = Shown.ownersLock();
        toHome = AppRun.logIn("13900000001");
    }

    @Test
    public void theTabsShowTheLockServicesAndMineAndBackTwiceLeaves() throws Exception {
        HomeActivity home = AppRun.open(toHome);
        // The panel fills in after the activity opens, so the test polls until the lock's text
        // appears before it taps any tab.
        Looping.until(() -> ScreenPrinter.texts(home).contains(lock));

        AppRun.click(home, R.id.ll_bottom_home);
        Looping.until(() -> ScreenPrinter.texts(home).contains("Detection photos explained"));
        ScreenPrinter.print(home);
        List<String> service = ScreenPrinter.texts(home);
        assertTrue(service.contains("快递查询") && service.contains("Version 2.1 is out"));
        // The lock text must be gone, not just joined by service texts, which shows the panel was
        // hidden when the services page came up.
        assertFalse(service.contains(lock));
        ViewGroup banner = home.findViewById(R.id.cb_first_banner);
        // Waits until the banner's second child holds three views, so the banner has loaded before
        // the test leaves this tab.
        Looping.until(() -> ((ViewGroup) banner.getChildAt(1)).getChildCount() == 3);

        AppRun.click(home, R.id.ll_bottom_mine);
        Looping.until(() -> ScreenPrinter.texts(home).contains("ID:13900000001"));
        ScreenPrinter.print(home);
        // The nickname is read from the server's record for this mobile rather than written out,
        // so the check follows whatever the server holds.
        String nickname = server.userByMobile("13900000001").nickname;
        assertTrue(ScreenPrinter.texts(home).contains(nickname));

        AppRun.click(home, R.id.iv_home_main);
        Looping.until(() -> ScreenPrinter.texts(home).contains(lock));
        // Back on the panel, the Mine page's nickname must no longer be among the visible texts.
        assertFalse(ScreenPrinter.texts(home).contains(nickname));

        // The first back press only shows the re_click_logout toast and keeps the activity open;
        // the second press, sent straight after with no time passing, finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Shown.string(R.string.re_click_logout), AppRun.lastToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /** Recreated on the 我的 tab after a configuration change, the home screen shows the lock's panel alone, with one copy of each page. */
    @Test
    public void aRecreatedHomeShowsThePanelAloneWithOneCopyOfEachPage() throws Exception {
        // Built through an ActivityController rather than AppRun.open because recreate() below
        // needs the controller.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        Looping.until(() -> ScreenPrinter.texts(screen.get()).contains(lock));
        AppRun.click(screen.get(), R.id.ll_bottom_mine);
        Looping.until(() -> ScreenPrinter.texts(screen.get()).contains("ID:13900000001"));

        // recreate() stands in for a configuration change and replaces the activity instance, so
        // the new instance is read from screen.get() afterwards.
        screen.recreate();
        HomeActivity home = screen.get();
        Looping.until(() -> ScreenPrinter.texts(home).contains(lock));
        assertFalse("the 我的 page shows over the panel", ScreenPrinter.texts(home).contains("ID:13900000001"));
        List<String> pages = new ArrayList<>();
        // Keeps only fragments inside fl_main_content, each with its hidden state; a page restored
        // from saved state and added again would show up twice and make the list longer than the
        // expected two entries.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.getId() == R.id.fl_main_content) {
                pages.add(page.getClass().getSimpleName() + (page.isHidden() ? " hidden" : " shown"));
            }
        }
        assertEquals(Arrays.asList("VideoPlayFragment shown", "MineFragment hidden"), pages);
    }

    @Test
    public void openingOffersAnOptionalOrAForcedUpdateOrNone() throws Exception {
        AppRun.open(toHome);
        // With the server's release as it starts, opening home shows the "版本更新" dialog; its body
        // puts the current and latest versions on two lines split by CRLF.
        Looping.until(() -> Shown.dialog().contains("版本更新"));
        assertTrue(Shown.dialog().toString(), Shown.dialog().toString().contains("当前版本2.0.0\r\n最新版本2.1.0"));

        // appVersion() gives the map the server answers from, so writing to it changes the next
        // version check; the old status is kept to put back.
        Map<String, Object> release = server.appVersion();
        Object status = release.get("status");
        synchronized (server) {
            // Status 1 makes the check open the "发现新版本" dialog instead, the forced variant named
            // in the test.
            release.put("status", 1);
        }
        try {
            AppRun.open(toHome);
            Looping.until(() -> Shown.dialog().contains("发现新版本"));
            assertTrue(Shown.dialog().toString(), Shown.dialog().toString().contains("当前版本2.0.0\r\n最新版本2.1.0"));
        } finally {
            // Restored in finally so a failed assertion above still leaves the original status for
            // the rest of this test and for later tests.
            synchronized (server) {
                release.put("status", status);
            }
        }

        // Setting the installed versionName to 2.1.0, the same as the latest release, means the
        // next opening should offer no update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.1.0";
        // Closes the dialog still open from the forced case before home is opened again.
        Shown.clickInDialog(R.id.tv_update_dialog_cancel);
        // Counting the dialogs shown before opening lets the equality check below prove that no
        // new dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        HomeActivity upToDate = AppRun.open(toHome);
        Looping.until(() -> ScreenPrinter.texts(upToDate).contains(lock));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("[]", Shown.dialog().toString());
    }
}
