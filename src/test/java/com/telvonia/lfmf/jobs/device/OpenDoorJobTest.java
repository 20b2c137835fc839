package com.telvonia.lfmf.jobs.device;

import com.telvonia.lfmf.testing.AppRun;
import static org.junit.Assert.*;

import android.view.View;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.openLockRecordDuct.view.OpenLockRecordActivity;
import com.telvonia.lfmf.testing.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import stubserver.LfmfServer;

/** Open the door by sliding on the panel and by scanning on the no-device page: OPEN, then COMMAND_STATUS polled. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorJobTest {

    private final LfmfServer server = TestServer.get();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /** A family member slides; the lock's records then show the unlocks as a family member's. */
    @Test
    public void slideToOpenShowsEachOutcomeOfTheLock() throws Exception {
        LfmfServer.Device d = Locks.lock(Locks.newUser(), "Back door", 55);
        LfmfServer.User u = Locks.newUser();
        Locks.family(d, u);
        HomeActivity home = Ui.panel(u, "Back door");
        View slider = home.findViewById(R.id.slideToggleView);

        Ui.slide(slider);
        Ui.waitToast("开锁成功");
        assertEquals(1, Locks.opens(d));

        String[] outcome = {"FAILED", "OPENED"};
        String[] shown = {"开锁失败", "门已打开，请勿重复开锁"};
        for (int i = 0; i < outcome.length; i++) {
            Ui.slide(slider);
            Ui.command(server, d.mId, i + 1).status = outcome[i];
            Ui.waitToast(shown[i]);
        }
        // the lock never answers: the app gives up after 16 polls a second apart
        Ui.slide(slider);
        Ui.command(server, d.mId, 3).status = "SENT";
        int before = Ui.toasts();
        Ui.advance(60, () -> Ui.toasts() > before);
        assertEquals("开锁失败", AppRun.lastToast());

        Ui.menu(home, R.id.ll_dialog_pop_use_record);
        OpenLockRecordActivity records = Ui.open(home, OpenLockRecordActivity.class);
        Looping.until(() -> Ui.shows(records, "家庭成员（" + u.mobile + "）开锁"));
        assertFalse(Ui.shows(records, "管理员开锁"));
    }

    @Test
    public void scanToOpenNeedsAGrantForNow() throws Exception {
        LfmfServer.User owner = Locks.newUser();
        LfmfServer.Device d = Locks.lock(owner, "Side door", 40);
        LfmfServer.Device other = Locks.lock(owner, "Shop door", 40);
        LfmfServer.User visitor = Locks.newUser();
        Locks.grant(d, visitor.mobile, 1, "00:00-23:59", "");
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1;
        Locks.grant(other, visitor.mobile, 2, "00:00-23:59", String.valueOf(tomorrow));
        HomeActivity home = Ui.home(visitor).get();

        String[] scanned = {d.deviceNumber + "&v=1", d.deviceNumber + "&v=1", other.deviceNumber};
        String[] shown = {"开锁成功", "您没有开锁权限", "不在授权时间内"};
        for (int i = 0; i < scanned.length; i++) {
            AppRun.click(home, R.id.tv_blank_scan_open_lock);
            Ui.scan(home, "https://lock.example/wx/wxcode?m=" + scanned[i]);
            Ui.waitToast(shown[i]);
        }
        assertEquals(1, Locks.opens(d));
        synchronized (server) {
            assertEquals("a visitor's unlock on a grant", 4, server.openLogs.get(server.openLogs.size() - 1).openType);
        }
        assertEquals(0, Locks.opens(other));
        assertTrue(Ui.shows(home, "扫码开锁"));
    }

    /** The visitor leaves the app while a scanned unlock is still pending: the page's polls end with it, without a crash. */
    @Test
    public void leavingDuringAPendingScanUnlockEndsItsPolls() throws Exception {
        LfmfServer.Device d = Locks.lock(Locks.newUser(), "Side door", 40);
        LfmfServer.User visitor = Locks.newUser();
        Locks.grant(d, visitor.mobile, 1, "00:00-23:59", "");
        ActivityController<HomeActivity> homeCtl = Ui.home(visitor);
        HomeActivity home = homeCtl.get();
        AppRun.click(home, R.id.tv_blank_scan_open_lock);
        Ui.scan(home, "https://lock.example/wx/wxcode?m=" + d.deviceNumber + "&v=1");
        Ui.command(server, d.mId, 0).status = "SENT";
        Looping.until(() -> pendingReplies() == 1);   // the lock has not answered; the next poll waits a second

        homeCtl.pause().stop().destroy();
        Ui.advance(5, () -> false);
        assertEquals(1, pendingReplies());
    }

    /** The command status replies of "still pending" that the no-device page received. */
    private static long pendingReplies() {
        return ShadowLog.getLogsForTag("NetPostHelper").stream()
                .filter(l -> l.msg.startsWith("BlankFragment->>>onResponse") && l.msg.contains("\"status\":\"SENT\"")).count();
    }
}
