/*
 * Tests the record screen opened from the panel's "+" menu, against nine seeded unlocks and eight
 * grants, seven one-time and one weekly. Each list's first page holds seven rows. A load-more
 * while offline must show the no-network toast, and the retry online must bring the rest. A
 * further load-more reports the last page. Grants are then deleted through a long-press dialog,
 * and the weekly one is edited, each change checked on the server's Grant objects.
 */
package com.telvonia.lfmf.jobs.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.*;
import android.view.ViewGroup;
import android.widget.*;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.*;
import com.telvonia.lfmf.activity.openLockRecordDuct.view.OpenLockRecordActivity;
import com.telvonia.lfmf.nethelper.bean.device.ImpowerLogBean;
import com.telvonia.lfmf.testing.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.LfmfServer;

/** Records of a lock from the panel menu: unlock and grant records, paged; grants deleted by long press or opened to edit. */
@RunWith(RobolectricTestRunner.class)
public class LockRecordsJobTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /**
     * Records load asynchronously, so this waits until the list exists and has at least one row.
     */
    private static ListView list(OpenLockRecordActivity screen, int id) throws Exception {
        Looping.until(() -> screen.findViewById(id) != null && ((ListView) screen.findViewById(id)).getAdapter().getCount() > 0);
        return screen.findViewById(id);
    }

    /** A load-more that fails for want of a network, then the same load-more with the network back: no page is skipped. */
    private static void pullUpOfflineThenOnline(ViewGroup refresh, ListView list) throws Exception {
        // The network is saved, cleared for the failing pull, then restored; the caller waits for
        // the new row count itself.
        ConnectivityManager cm = (ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Ui.pullUp(refresh, list);
        Ui.waitToast("网络未连接，请检查网络设置");
        shadowOf(cm).setActiveNetworkInfo(network);
        Ui.pullUp(refresh, list);
        assertNotEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unlockAndGrantRecordsPageAndGrantsAreDeletedOrOpenedForEditing() throws Exception {
        LfmfServer.User u = Locks.newUser();
        LfmfServer.Device d = Locks.lock(u, "Back door", 55);
        // Nine unlocks one to nine minutes ago: seven rows on page one and two on page two.
        for (int i = 1; i <= 9; i++) {
            Locks.opened(d, u, i);
        }
        LfmfServer.Grant[] once = new LfmfServer.Grant[7];
        // %05d pads the index, so i = 6 gives mobile 13800000006; each grant is one-time for the
        // whole day.
        for (int i = 0; i < once.length; i++) {
            once[i] = Locks.grant(d, String.format("138000%05d", i), 1, "00:00-23:59", "");
        }
        LfmfServer.Grant weekly = Locks.grant(d, "13800099999", 2, "08:00-11:00", "2,3");
        HomeActivity home = Ui.panel(u, "Back door");
        Ui.menu(home, R.id.ll_dialog_pop_use_record);
        final OpenLockRecordActivity records = Ui.open(home, OpenLockRecordActivity.class);

        final ListView opened = list(records, R.id.swipe_open_lock_record_item);
        assertEquals(7, opened.getAdapter().getCount());
        pullUpOfflineThenOnline(records.findViewById(R.id.srl_open_lock_record_refresh), opened);
        Looping.until(() -> opened.getAdapter().getCount() == 9);
        Ui.pullUp(records.findViewById(R.id.srl_open_lock_record_refresh), opened);
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

        AppRun.click(records, R.id.rl_open_lock_record_impower_record);
        final ListView grants = list(records, R.id.swipe_impower_lock_record_item);
        assertEquals(7, grants.getAdapter().getCount());
        // Though created last, the weekly grant (permType 2) is row 0. The one-time grants follow
        // newest first, eight rows in all.
        assertEquals(2, ((ImpowerLogBean) grants.getAdapter().getItem(0)).getPermType());
        pullUpOfflineThenOnline(records.findViewById(R.id.srl_impower_lock_record_refresh), grants);
        Looping.until(() -> grants.getAdapter().getCount() == 8);

        // Row 1 is once[6], the newest one-time grant. Confirming must delete it on the server and
        // leave 7 rows.
        grants.getOnItemLongClickListener().onItemLongClick(grants, null, 1, 1);
        assertTrue(Ui.dialogTexts().contains("确定删除这条一次性授权吗？"));
        Ui.dialog().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        Ui.waitToast("删除成功");
        assertEquals(7, grants.getAdapter().getCount());
        assertTrue(once[6].deleted);

        // Row 0 opens the weekly grant; the editor is ready once it shows its title and the remark
        // Courier set by Locks.grant.
        grants.performItemClick(null, 0, 0);
        final ImpowerStyleActivity edit = Ui.open(records, ImpowerStyleActivity.class);
        Looping.until(() -> Ui.shows(edit, "修改授权") && Ui.shows(edit, "Courier"));
        Ui.print("weekly grant opened for editing", edit);
        // Tapping grid cell 3 and confirming must set the server grant's times to 13:00-17:00.
        GridView times = edit.findViewById(R.id.sgv_custom_time_lead);
        times.performItemClick(times.getChildAt(3), 3, 3);
        AppRun.click(edit, R.id.tv_custom_confirm);
        Ui.waitToast("修改成功");
        assertEquals("13:00-17:00", weekly.times);
        Ui.next(edit, OpenLockRecordActivity.class);

        // The weekly grant is still row 0. Its dialog names a periodic grant, and deleting it
        // leaves 6 rows.
        grants.getOnItemLongClickListener().onItemLongClick(grants, null, 0, 0);
        assertTrue(Ui.dialogTexts().contains("确定删除这条周期授权吗？"));
        Ui.dialog().findViewById(R.id.tv_confirm_dialog_confirm).performClick();
        Looping.until(() -> grants.getAdapter().getCount() == 6);
        assertTrue(weekly.deleted);
    }
}
