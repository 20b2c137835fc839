/*
 * Opens BorrowRecordActivity for a share id as the user Sharer. It reads the record count from
 * tv_borrow_record_info and the borrowers' names from the screen's texts. On the server, SH1 holds
 * two records, SH-NONE none and SH2 one.
 */
package com.telvonia.lfmf.jobs.grant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.BorrowRecordActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.view.swipeview.refreshlayout.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Borrow records of a shared lock (BorrowRecordActivity, started with its SHARE_ID). */
@RunWith(RobolectricTestRunner.class)
public class BorrowRecordTest {

    /**
     * The intent returned by the login, reused as the base for each BorrowRecordActivity start.
     */
    private Intent home;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        home = AppRun.logIn(Grants.user("Sharer").mobile);
    }

    private BorrowRecordActivity records(String shareId) throws Exception {
        final BorrowRecordActivity a = AppRun.open(new Intent(home).setClass(org.robolectric.RuntimeEnvironment.getApplication(),
                BorrowRecordActivity.class).putExtra("SHARE_ID", shareId));
        // The info text is empty until the count arrives, so waiting on it means the records have
        // loaded.
        Looping.until(() -> ((TextView) a.findViewById(R.id.tv_borrow_record_info)).getText().length() > 0);
        return a;
    }

    @Test
    public void recordsAreListedWithTheirCountAndRefreshed() throws Exception {
        final BorrowRecordActivity a = records("SH1");
        ScreenPrinter.print(a);
        assertTrue(ScreenPrinter.texts(a).containsAll(Arrays.asList("2", "Neighbour Li", "Neighbour Wang")));
        assertFalse(ScreenPrinter.texts(a).contains("Neighbour Zhao"));

        // pull to refresh: the list is asked for again and the spinner stops
        final RefreshLayout pull = a.findViewById(R.id.srl_borrow_record_refresh);
        ((TextView) a.findViewById(R.id.tv_borrow_record_info)).setText("");
        // The count was cleared just before, so seeing "2" again after the spinner stops shows the
        // refresh fetched it anew rather than leaving old text.
        pull.setRefreshing(true);
        a.onRefresh();
        Looping.until(() -> !pull.isRefreshing());
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_borrow_record_info)).getText().toString());
    }

    @Test
    public void noRecordsShowTheEmptyViewAndAnExpiredLoginIsRenewed() throws Exception {
        BorrowRecordActivity none = records("SH-NONE");
        assertEquals("0", ((TextView) none.findViewById(R.id.tv_borrow_record_info)).getText().toString());
        assertEquals(View.VISIBLE, none.findViewById(R.id.rl_borrow_record_empty).getVisibility());

        // After the sessions expire, loading SH2 must still return its one record, so the login
        // has to be renewed on the way.
        Grants.server().expireSessions();
        final BorrowRecordActivity a = records("SH2");
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_borrow_record_info)).getText().toString());
        assertTrue(ScreenPrinter.texts(a).contains("Neighbour Zhao"));
    }
}
