/*
 * Drives the owner's grant-list screen against the stub server. Each test seeds grants through
 * Grants, reaches the screen with myGrants (home, then the Mine tab, then my grants), and polls
 * either the rendered texts or the recycler's row count until the server's data shows. The tests
 * check that the one-time and weekly tabs each hold only their own kind of grant, that the
 * one-time list pages and refreshes, and that a device switch carries the chosen lock's id through
 * FacilityActivity. Before some steps the server's sessions are expired, so those loads only
 * succeed if the app logs in again first.
 */
package com.telvonia.lfmf.jobs.grant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.MyimpowerActivity;
import com.telvonia.lfmf.activity.facilitysDuct.view.FacilityActivity;
import com.telvonia.lfmf.fragment.myimpowerfragment.OnceImpowerFragment;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.LfmfServer;

/** My grants (MyimpowerActivity from Mine): one-time and weekly lists, refresh, paging, switching device. */
@RunWith(RobolectricTestRunner.class)
public class MyGrantsTest {

    /**
     * Set afresh in setUp after AppRun.reset, so every test starts with one new owner holding a
     * single lock named "Back gate".
     */
    private LfmfServer.User owner;
    private LfmfServer.Device lock;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        owner = Grants.user("Owner Three");
        lock = Grants.lock(owner, "Back gate");
    }

    /** Logs in and opens 我的 → 我的授权. */
    private MyimpowerActivity myGrants() throws Exception {
        // Waiting for the lock's name means the home screen has loaded its devices before the Mine
        // tab is clicked; the last click starts the grants screen, whose Intent is then opened as
        // a real activity.
        final HomeActivity home = AppRun.open(AppRun.logIn(owner.mobile));
        Looping.until(() -> ScreenPrinter.texts(home).contains("Back gate"));
        AppRun.click(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.ll_mine_my_impower);
        return AppRun.open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Gives -1 while no adapter is set, so an exact-count Looping.until keeps waiting instead of
     * failing; otherwise the item count less one, e.g. 12 adapter items read as 11 rows.
     */
    private static int rows(MyimpowerActivity a, int recyclerId) {
        RecyclerView rv = a.findViewById(recyclerId);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount() - 1;   // less the load-more footer
    }

    @Test
    public void oneTimeAndWeeklyListsShowTheLocksGrants() throws Exception {
        // Kind 1 is a one-time grant and kind 2 a weekly one on weekdays "2,3"; each gets its own
        // fresh mobile so the texts tell the two lists apart.
        String daily = Grants.freshMobile(), weekly = Grants.freshMobile();
        Grants.grant(lock, owner, 1, daily, "00:00-12:00", "", "Laundry");
        Grants.grant(lock, owner, 2, weekly, "08:00-11:00", "2,3", "Express");
        final MyimpowerActivity my = myGrants();
        Looping.until(() -> ScreenPrinter.texts(my).contains(daily));
        ScreenPrinter.print(my);
        assertTrue(ScreenPrinter.texts(my).contains("00:00-12:00"));
        // The one-time tab opens by default and must not show the weekly grant's mobile.
        assertFalse(ScreenPrinter.texts(my).contains(weekly));

        // The repeat tab switches to the weekly list, which must then leave the one-time grant
        // out.
        AppRun.click(my, R.id.tv_myimpower_repeat);
        Looping.until(() -> ScreenPrinter.texts(my).contains(weekly));
        ScreenPrinter.print(my);
        assertTrue(ScreenPrinter.texts(my).contains("08:00-11:00"));
        assertFalse(ScreenPrinter.texts(my).contains(daily));
    }

    @Test
    public void listPagesByElevenAndRefreshes() throws Exception {
        // Thirteen one-time grants span two pages: the first load must stop at eleven rows and the
        // second bring the last two.
        for (int i = 0; i < 13; i++) {
            Grants.grant(lock, owner, 1, Grants.freshMobile(), "00:00-23:59", "", "");
        }
        final MyimpowerActivity my = myGrants();
        Looping.until(() -> rows(my, R.id.rv_once_impower_item) == 11);

        // scrolling to the end loads page 2
        RecyclerView rv = my.findViewById(R.id.rv_once_impower_item);
        // Position 11 is the footer after the eleven rows; idling two seconds lets the scroll
        // settle so the load-more fires.
        rv.smoothScrollToPosition(11);
        shadowOf(my.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Looping.until(() -> rows(my, R.id.rv_once_impower_item) == 13);

        // pulling down reloads from page 1 and shows a grant made meanwhile
        String late = Grants.freshMobile();
        Grants.grant(lock, owner, 1, late, "12:00-23:59", "", "");
        // The fragment is taken as the manager's first and its onRefresh called directly, with the
        // spinner set by hand first, so no pull gesture is needed.
        OnceImpowerFragment once = (OnceImpowerFragment) my.getSupportFragmentManager().getFragments().get(0);
        ((SwipeRefreshLayout) my.findViewById(R.id.srl_once_impower_refresh)).setRefreshing(true);
        Grants.server().expireSessions();   // an expired login on the way: the app logs in again and reloads
        once.onRefresh();
        // Eleven rows with fourteen grants on the server means the list restarted at page 1 rather
        // than appending to the thirteen it had.
        Looping.until(() -> rows(my, R.id.rv_once_impower_item) == 11 && ScreenPrinter.texts(my).contains(late));
        assertFalse(((SwipeRefreshLayout) my.findViewById(R.id.srl_once_impower_refresh)).isRefreshing());
    }

    @Test
    public void switchingDeviceShowsTheOtherLocksGrantsAndBackKeepsTheFirst() throws Exception {
        // A second lock with its own weekly grant on weekday "7" gives the switch a list that
        // differs from the first lock's.
        LfmfServer.Device second = Grants.lock(owner, "Garage");
        String mine = Grants.freshMobile(), there = Grants.freshMobile();
        Grants.grant(lock, owner, 2, mine, "05:00-08:00", "1", "");
        Grants.grant(second, owner, 2, there, "20:00-23:00", "7", "");
        final MyimpowerActivity my = myGrants();
        AppRun.click(my, R.id.tv_myimpower_repeat);
        Looping.until(() -> ScreenPrinter.texts(my).contains(mine));

        AppRun.click(my, R.id.tv_myimpower_cut);
        // Kept so the same device-list Intent can be opened a second time for the back case.
        Intent toDevices = shadowOf(my).getNextStartedActivity();
        Grants.server().expireSessions();   // an expired login: the device list logs in again and loads
        final FacilityActivity devices = AppRun.open(toDevices);
        Looping.until(() -> ScreenPrinter.texts(devices).contains("Garage"));
        ScreenPrinter.print(devices);
        ListView list = devices.findViewById(R.id.swipe_facility_item);
        // Index 0 if "Garage" appears before "Back gate" on screen, else 1; this takes the two
        // devices to be the list's only rows.
        int at = ScreenPrinter.texts(devices).indexOf("Garage") < ScreenPrinter.texts(devices).indexOf("Back gate") ? 0 : 1;
        list.performItemClick(list.getChildAt(at), at, at);
        Grants.clickInDialog(R.id.tv_confirm_dialog_confirm);
        final MyimpowerActivity other = AppRun.open(shadowOf(devices).getNextStartedActivity());
        Looping.until(() -> ScreenPrinter.texts(other).contains(there));
        ScreenPrinter.print(other);
        assertFalse(ScreenPrinter.texts(other).contains(mine));

        // back from the device list without choosing: the first lock's weekly list again
        final FacilityActivity again = AppRun.open(toDevices);
        // Pressing back without choosing must start a grants screen whose MID extra is still the
        // first lock's id, checked below.
        AppRun.click(again, R.id.rl_facility_back);
        final MyimpowerActivity back = AppRun.open(shadowOf(again).getNextStartedActivity());
        Looping.until(() -> ScreenPrinter.texts(back).contains(mine));
        assertEquals(lock.mId, back.getIntent().getStringExtra("MID"));
    }
}
