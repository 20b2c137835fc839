/*
 * Exercises the screen where an owner grants a visitor a one-time or weekly slot, reached either
 * through the panel's grant flow in toStyleScreen or opened directly with edit extras. Each test
 * taps grid cells, wheel popups and confirm buttons, idling the main looper after each, then waits
 * for the activity to finish and reads the result back from the stub server's grants for the lock,
 * along with the last toast. Refusal steps check that no grant reaches the server, and some steps
 * expire the sessions first so the send needs a fresh login.
 */
package com.telvonia.lfmf.jobs.grant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.ImpowerActivity;
import com.telvonia.lfmf.activity.ImpowerStyleActivity;
import com.telvonia.lfmf.activity.openLockRecordDuct.view.OpenLockRecordActivity;
import com.telvonia.lfmf.fragment.impowerstylefragment.CustomFragment;
import com.telvonia.lfmf.fragment.impowerstylefragment.OnceFragment;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.util.custemtimeleadutil.RangeWheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.LfmfServer;

/**
 * Grant a visitor on a schedule (ImpowerStyleActivity, reached from the once/weekly dialog):
 * the one-time tab (OnceFragment) and the weekly tab (CustomFragment), new and in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledGrantTest {

    /**
     * Created anew in setUp for every test: a new owner and one lock named "Side door".
     */
    private LfmfServer.User owner;
    private LfmfServer.Device lock;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        owner = Grants.user("Owner Two");
        lock = Grants.lock(owner, "Side door");
    }

    private ImpowerStyleActivity styleScreen(String visitor) throws Exception {
        return AppRun.open(toStyleScreen(visitor));
    }

    /** Panel → 授权开锁 → a typed mobile → 添加 → the dialog's weekly choice: the Intent of the screen it opens. */
    private Intent toStyleScreen(String visitor) throws Exception {
        // Waiting for the lock's name means the panel shows the device before its grant button is
        // clicked.
        final HomeActivity home = AppRun.open(AppRun.logIn(owner.mobile));
        Looping.until(() -> ScreenPrinter.texts(home).contains("Side door"));
        AppRun.click(home, R.id.tv_video_anth_lock);
        ImpowerActivity grant = AppRun.open(shadowOf(home).getNextStartedActivity());
        AppRun.type(grant, R.id.filter_edit_impower_mobile, visitor);
        AppRun.click(grant, R.id.tv_impower_mobile);
        // The dialog's weekly choice starts the style screen; its Intent is returned unopened so
        // aRecreatedScreenKeepsOneCopyOfEachTab can build its own controller from it.
        Grants.clickInDialog(R.id.tv_dialog_my_impower_week);
        return shadowOf(grant).getNextStartedActivity();
    }

    /** Whether each copy of the page of this class on the screen is hidden, in the fragment manager's order. */
    private static List<Boolean> hiddenCopies(ImpowerStyleActivity a, Class<? extends Fragment> page) {
        // One entry per matching fragment, so a list of one element proves a single copy exists
        // and its value tells whether that copy is hidden.
        List<Boolean> hidden = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                hidden.add(f.isHidden());
            }
        }
        return hidden;
    }

    static void tapCell(Activity a, int gridId, int position) {
        // getChildAt needs the position to be a laid-out cell; the idle afterwards runs whatever
        // the click posted before the caller checks the screen.
        GridView grid = a.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(a.getMainLooper()).idle();
    }

    static void tabTo(Activity a, int id) {
        AppRun.click(a, id);
        shadowOf(a.getMainLooper()).idle();
    }

    /** Sets the wheel popup's start and end and presses its confirm. */
    static void pickRange(int startHour, int startMin, int endHour, int endMin) {
        // Reads the application's latest popup, so this must follow the click that opened the
        // wheel; wheel indexes equal the values, e.g. (0, 30, 22, 45) displays "00:30-22:45".
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RangeWheelView) popup.findViewById(R.id.start_hour)).setCurrentItem(startHour);
        ((RangeWheelView) popup.findViewById(R.id.start_min)).setCurrentItem(startMin);
        ((RangeWheelView) popup.findViewById(R.id.end_hour)).setCurrentItem(endHour);
        ((RangeWheelView) popup.findViewById(R.id.end_min)).setCurrentItem(endMin);
        // Confirm is where the range is checked; a refused range ends with a toast instead of a
        // new display.
        popup.findViewById(R.id.img_ensure).performClick();
    }

    /**
     * Asserting exactly one grant catches a send made twice as well as one not made.
     */
    private static LfmfServer.Grant onlyGrant(LfmfServer.Device d) {
        List<LfmfServer.Grant> l = Grants.grants(d);
        assertEquals(1, l.size());
        return l.get(0);
    }

    @Test
    public void oneTimeTabGrantsForenoonWithARemark() throws Exception {
        String visitor = Grants.freshMobile();
        final ImpowerStyleActivity style = styleScreen(visitor);
        ScreenPrinter.print(style);
        tapCell(style, R.id.sgv_once_time_lead, 1);   // 上午
        tapCell(style, R.id.sgv_once_remark, 1);      // 洗衣
        AppRun.click(style, R.id.tv_once_confirm);
        // Confirm posts the grant and the screen finishes on success, after which the next started
        // activity is HomeActivity.
        Looping.until(style::isFinishing);

        assertEquals("授权成功", AppRun.lastToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(style).getNextStartedActivity().getComponent().getClassName());
        LfmfServer.Grant g = onlyGrant(lock);
        // Kind 1 is the one-time grant; the forenoon cell is sent as "00:00-12:00".
        assertEquals(1, g.kind);
        assertEquals(visitor, g.mobile);
        assertEquals("00:00-12:00", g.times);
        assertEquals("洗衣", g.remark);
    }

    @Test
    public void weeklyTabGrantsASlotOnChosenDays() throws Exception {
        String visitor = Grants.freshMobile();
        final ImpowerStyleActivity style = styleScreen(visitor);
        tabTo(style, R.id.tv_impower_style_custom);
        ScreenPrinter.print(style);
        tapCell(style, R.id.sgv_custom_time_lead, 1);  // 08:00-11:00
        tapCell(style, R.id.sgv_custom_week, 0);       // Monday
        tapCell(style, R.id.sgv_custom_week, 2);       // Wednesday
        AppRun.type(style, R.id.et_custom_remaek, "Cleaner");
        AppRun.click(style, R.id.tv_custom_confirm);
        Looping.until(style::isFinishing);

        assertEquals("授权成功", AppRun.lastToast());
        LfmfServer.Grant g = onlyGrant(lock);
        assertEquals(2, g.kind);
        assertEquals(visitor, g.mobile);
        assertEquals("08:00-11:00", g.times);
        // Grid cells 0 and 2 are sent as "2,4": Monday is 2 and Wednesday 4, so Sunday, the
        // seventh cell, is 1; select-all below gives "1,2,3,4,5,6,7".
        assertEquals("2,4", g.weekDay);
        assertEquals("Cleaner", g.remark);
    }

    /** Recreated after a configuration change, the screen keeps one copy of each tab's page, and the tabs still switch. */
    @Test
    public void aRecreatedScreenKeepsOneCopyOfEachTab() throws Exception {
        // Built through a controller so the screen can be recreated, as on a configuration change;
        // setup runs it up to resumed.
        ActivityController<ImpowerStyleActivity> screen = Robolectric.buildActivity(ImpowerStyleActivity.class,
                toStyleScreen(Grants.freshMobile())).setup();
        screen.recreate();
        ImpowerStyleActivity style = screen.get();
        shadowOf(style.getMainLooper()).idle();
        // A second copy of the one-time page would add a second entry here and a second "全天" cell
        // on screen.
        assertEquals(Arrays.asList(false), hiddenCopies(style, OnceFragment.class));
        assertEquals(1, Collections.frequency(ScreenPrinter.texts(style), "全天"));

        tabTo(style, R.id.tv_impower_style_custom);
        // After the switch the single one-time copy is hidden and the single weekly copy shown, so
        // no restored duplicate is left visible.
        assertEquals(Arrays.asList(true), hiddenCopies(style, OnceFragment.class));
        assertEquals(Arrays.asList(false), hiddenCopies(style, CustomFragment.class));
        assertFalse(ScreenPrinter.texts(style).contains("全天"));
    }

    @Test
    public void wheelRangesAndSelectAllAndRefusals() throws Exception {
        String visitor = Grants.freshMobile();
        final ImpowerStyleActivity style = styleScreen(visitor);
        // one-time tab: an end before the start is refused, a range from midnight is taken
        AppRun.click(style, R.id.tv_time_lead_custom);
        // An end of 9:00 before a start of 10:00 is refused with a toast.
        pickRange(10, 0, 9, 0);
        assertEquals("所选时间无效，请重新选择", AppRun.lastToast());
        AppRun.click(style, R.id.tv_time_lead_custom);
        pickRange(0, 30, 22, 45);
        assertEquals("00:30-22:45", ((TextView) style.findViewById(R.id.tv_time_lead_custom_display)).getText().toString());

        // weekly tab: no slot, then no weekday, are refused as the code checks; nothing is sent
        tabTo(style, R.id.tv_impower_style_custom);
        AppRun.click(style, R.id.tv_custom_confirm);
        assertEquals("请选择时间段", AppRun.lastToast());
        AppRun.click(style, R.id.tv_custom_time_lead_custom);
        // The weekly tab refuses an end before its start with its own message, different from the
        // one-time tab's.
        pickRange(18, 0, 7, 0);
        assertEquals("选择结束时间应大于或等于开始时间", AppRun.lastToast());
        AppRun.click(style, R.id.tv_custom_time_lead_custom);
        pickRange(18, 0, 21, 30);
        AppRun.click(style, R.id.tv_custom_confirm);
        assertEquals("请选择重复日期", AppRun.lastToast());
        // After three refusals the server still has no grant for the lock.
        assertTrue(Grants.grants(lock).isEmpty());
        tapCell(style, R.id.sgv_custom_week, 7);       // select all
        // Expiring the session here means the send only succeeds if the app logs in again first.
        Grants.server().expireSessions();              // an expired login: the app logs in again and sends it
        AppRun.click(style, R.id.tv_custom_confirm);
        Looping.until(style::isFinishing);
        LfmfServer.Grant g = onlyGrant(lock);
        assertEquals("18:00-21:30", g.times);
        assertEquals("1,2,3,4,5,6,7", g.weekDay);
    }

    @Test
    public void grantsAreEditedThroughTheirInfo() throws Exception {
        // The seeded weekly grant runs on weekdays "1,7", Sunday and Saturday, which the edit
        // below sends back reordered.
        LfmfServer.Grant weekly = Grants.grant(lock, owner, 2, Grants.freshMobile(), "05:00-08:00", "1,7", "快递");
        LfmfServer.Grant once = Grants.grant(lock, owner, 1, Grants.freshMobile(), "09:15-10:45", "", "Plumber");
        final HomeActivity home = AppRun.open(AppRun.logIn(owner.mobile));

        // weekly: from the lock's grant records (as the panel menu opens them), tap the row
        final OpenLockRecordActivity records = AppRun.open(new Intent(home, OpenLockRecordActivity.class).putExtra("MID", lock.mId));
        tabTo(records, R.id.rl_open_lock_record_impower_record);
        final ListView rows = records.findViewById(R.id.swipe_impower_lock_record_item);
        // At least two rows means both grants have loaded; the weekly grant's row is then found by
        // matching its unlock mobile rather than assumed.
        Looping.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
        int at = 0;
        while (!weekly.mobile.equals(((com.telvonia.lfmf.nethelper.bean.device.ImpowerLogBean) rows.getAdapter().getItem(at)).getUnlockUserMobile())) {
            at++;
        }
        rows.performItemClick(null, at, at);
        final ImpowerStyleActivity edit = AppRun.open(shadowOf(records).getNextStartedActivity());
        // Both the label and the remark field must show the stored remark, so the edit screen has
        // loaded the grant before a cell is tapped.
        Looping.until(() -> ScreenPrinter.texts(edit).contains("快递") && "快递".equals(
                ((TextView) edit.findViewById(R.id.et_custom_remaek)).getText().toString()));
        ScreenPrinter.print(edit);
        assertTrue(ScreenPrinter.texts(edit).contains("修改授权"));
        tapCell(edit, R.id.sgv_custom_time_lead, 5);   // 20:00-23:00
        AppRun.click(edit, R.id.tv_custom_confirm);
        Looping.until(edit::isFinishing);
        assertEquals("修改成功", AppRun.lastToast());
        // The seeded Grant objects are read again after the edit, so the assertions see the
        // server's updated times and weekdays.
        assertEquals("20:00-23:00", weekly.times);
        // Saturday (cell 5) comes before Sunday (cell 6) in the grid, so "1,7" comes back as
        // "7,1".
        assertEquals("7,1", weekly.weekDay);   // joined in the grid's order, Monday first
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(OpenLockRecordActivity.class.getName(), back.getComponent().getClassName());

        // one-time: the editor with the grant's id shows its custom range and remark, after logging in again
        Grants.server().expireSessions();
        // The extras give the lock, the grant id, the one-time tab and edit mode, opening the
        // editor without the records screen.
        final ImpowerStyleActivity onceEdit = AppRun.open(new Intent(home, ImpowerStyleActivity.class)
                .putExtra("MID", lock.mId).putExtra("PERM_ID_TYPE", once.id).putExtra("IMPOWER_TYPE", "IMPOWER_ONCE")
                .putExtra("ALTER_IMPOWER_TYPE", "ALTER_IMPOWER"));
        Looping.until(() -> "09:15-10:45".equals(((TextView) onceEdit.findViewById(R.id.tv_time_lead_custom_display)).getText().toString()));
        ScreenPrinter.print(onceEdit);
        tapCell(onceEdit, R.id.sgv_once_time_lead, 2);  // 下午
        AppRun.click(onceEdit, R.id.tv_once_confirm);
        Looping.until(onceEdit::isFinishing);
        // The afternoon cell is sent as "12:00-23:59"; the remark is kept and the lock still has
        // two grants, so the edit replaced the grant rather than adding one.
        assertEquals("12:00-23:59", once.times);
        assertEquals("Plumber", once.remark);
        assertEquals(2, Grants.grants(lock).size());

        // a grant the server no longer has: its message
        final ImpowerStyleActivity gone = AppRun.open(new Intent(home, ImpowerStyleActivity.class)
                .putExtra("MID", lock.mId).putExtra("PERM_ID_TYPE", "O-GONE").putExtra("IMPOWER_TYPE", "IMPOWER_ONCE"));
        // An id the server does not know gives the server's message as a toast when the screen
        // loads the grant.
        Looping.until(() -> "authorisation not found".equals(AppRun.lastToast()));
        // updating it anyway asks the server again and gets the same message
        Grants.clearToasts();
        AppRun.click(gone, R.id.tv_once_confirm);
        Looping.until(() -> "authorisation not found".equals(AppRun.lastToast()));
    }
}
