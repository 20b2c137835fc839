/*
 * Grants a visitor one-time access to a lock from the lock panel's grant screen, using a typed
 * mobile, a call-log row or an address-book contact, and checks the grant the server keeps.
 * PhoneBook serves the call log and the contacts from one static row table, registered under both
 * authorities in the test that needs them. The once button in the grant dialog makes a kind 1
 * grant covering the whole day, given by the owner. Refusals, whether by the app's check of the
 * number or by the server, must leave no grant behind.
 */
package com.telvonia.lfmf.jobs.grant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.ContactsActivity;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.ImpowerActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.view.dialog.ImpowerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.LfmfServer;

/** Grant a visitor once, from the lock panel's "授权开锁" (ImpowerActivity, ADD_COMMON_USER). */
@RunWith(RobolectricTestRunner.class)
public class VisitorOnceGrantTest {

    /** The phone's call log and address book, as the system's providers hand them to the app. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row is a flat run of column name and value pairs; the test sets it before the
         * providers are registered.
         */
        static Object[][] rows = new Object[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Builds a cursor with just the requested columns. Each cell takes the value paired
            // with that column name and stays null when the row has no such pair; if a name
            // appeared twice, the later pair would win. For columns {NUMBER, DATE}, the second row
            // gives the landline number and its time, while CACHED_NAME would give null.
            MatrixCursor c = new MatrixCursor(columns);
            for (Object[] r : rows) {
                Object[] out = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    for (int k = 0; k < r.length; k += 2) {
                        if (r[k].equals(columns[i])) {
                            out[i] = r[k + 1];
                        }
                    }
                }
                c.addRow(out);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private LfmfServer.User owner;
    private LfmfServer.Device lock;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        owner = Grants.user("Owner One");
        lock = Grants.lock(owner, "Porch");
    }

    /**
     * Logs in as the owner, waits for the Porch panel, and opens the grant screen from its 授权开锁
     * button.
     */
    private ImpowerActivity panelGrantScreen() throws Exception {
        final HomeActivity home = AppRun.open(AppRun.logIn(owner.mobile));
        Looping.until(() -> ScreenPrinter.texts(home).contains("Porch"));
        AppRun.click(home, R.id.tv_video_anth_lock);
        return AppRun.open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Fails unless the lock has exactly one live grant, then returns that grant.
     */
    private static LfmfServer.Grant onlyGrant(LfmfServer.Device d) {
        List<LfmfServer.Grant> l = Grants.grants(d);
        assertEquals(1, l.size());
        return l.get(0);
    }

    @Test
    public void typedMobileIsGrantedOnceFromThePanel() throws Exception {
        final ImpowerActivity screen = panelGrantScreen();
        ScreenPrinter.print(screen);
        String visitor = Grants.freshMobile();
        AppRun.type(screen, R.id.filter_edit_impower_mobile, visitor);
        AppRun.click(screen, R.id.tv_impower_mobile);
        // The grant dialog opens only after the number passes the app's check; choosing once sends
        // a kind 1 grant.
        Grants.clickInDialog(R.id.tv_dialog_my_impower_once);
        Looping.until(screen::isFinishing);

        System.out.println("toast: " + AppRun.lastToast());
        assertEquals("授权成功", AppRun.lastToast());
        LfmfServer.Grant g = onlyGrant(lock);
        assertEquals(1, g.kind);
        assertEquals(visitor, g.mobile);
        // A one-time grant covers the whole day, from 00:00 to 23:59.
        assertEquals("00:00-23:59", g.times);
        assertEquals(owner.userId, g.authorizerUserId);
    }

    @Test
    public void mobilePickedFromCallLogOrContactsIsGrantedOnce() throws Exception {
        // Both permissions are granted so the app may query the call log and the contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS);
        String caller = Grants.freshMobile(), friend = Grants.freshMobile();
        PhoneBook.rows = new Object[][]{
                {CallLog.Calls.CACHED_NAME, "Courier Wu", CallLog.Calls.NUMBER, caller,
                        CallLog.Calls.DATE, System.currentTimeMillis() - 60000, CallLog.Calls.DURATION, 125,
                        CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Friend Zhou",
                        ContactsContract.CommonDataKinds.Phone.NUMBER, "+" + friend},
                {CallLog.Calls.NUMBER, "02150001234", CallLog.Calls.DATE, System.currentTimeMillis() - 90000,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Landline",
                        ContactsContract.CommonDataKinds.Phone.NUMBER, "02150001234"}};
        // The same PhoneBook class answers both authorities, which is why each row carries
        // call-log and contact columns together.
        Robolectric.setupContentProvider(PhoneBook.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

        // the call log: the row shows the caller; a tap asks once or weekly
        final ImpowerActivity screen = panelGrantScreen();
        ScreenPrinter.print(screen);
        assertTrue(ScreenPrinter.texts(screen).contains("Courier Wu(" + caller + ")"));
        ListView calls = screen.findViewById(R.id.slv_impower_item);
        // PhoneBook returns two rows, yet the call list shows only one.
        assertEquals(1, calls.getAdapter().getCount());
        calls.performItemClick(calls.getChildAt(0), 0, 0);
        Grants.clickInDialog(R.id.tv_dialog_my_impower_once);
        Looping.until(screen::isFinishing);
        assertEquals(caller, onlyGrant(lock).mobile);

        // the address book, through the "通讯录" link
        final ImpowerActivity again = AppRun.open(new Intent(screen, ImpowerActivity.class)
                .putExtra("ADD_USER_TYPE", "ADD_COMMON_USER").putExtra("MID", lock.mId));
        AppRun.click(again, R.id.tv_impower_contacts);
        final ContactsActivity contacts = AppRun.open(shadowOf(again).getNextStartedActivity());
        ScreenPrinter.print(contacts);
        assertTrue(ScreenPrinter.texts(contacts).contains("Friend Zhou"));
        ListView list = contacts.findViewById(R.id.lv_contacts_item);
        // The test does not fix the row order, so the friend's row is found by its text and the
        // landline is the other row.
        int friendRow = ScreenPrinterRows.texts(list.getChildAt(0)).contains("Friend Zhou") ? 0 : 1;
        list.getChildAt(1 - friendRow).findViewById(R.id.rl_contacts).performClick();   // a landline is refused
        assertEquals("该联系人的手机号码有误", AppRun.lastToast());
        // The refused contact opens no grant dialog.
        assertFalse(Grants.dialog() instanceof ImpowerDialog);
        list.getChildAt(friendRow).findViewById(R.id.rl_contacts).performClick();
        Grants.clickInDialog(R.id.tv_dialog_my_impower_once);
        Looping.until(contacts::isFinishing);
        assertEquals(2, Grants.grants(lock).size());
        // The contact's number is stored without its leading "+", and this grant comes after the
        // caller's.
        assertEquals(friend, Grants.grants(lock).get(1).mobile);
    }

    @Test
    public void badMobileIsRefusedAndServerRefusalOrExpiryIsHandled() throws Exception {
        final ImpowerActivity screen = panelGrantScreen();
        // a wrong number: a hint, no dialog, nothing sent
        AppRun.type(screen, R.id.filter_edit_impower_mobile, "1234567");
        AppRun.click(screen, R.id.tv_impower_mobile);
        assertEquals("请输入正确的手机号码", AppRun.lastToast());
        assertFalse(Grants.dialog() instanceof ImpowerDialog);
        assertTrue(Grants.grants(lock).isEmpty());

        // a lock that is not the user's: the server's message
        LfmfServer.Device other = Grants.lock(Grants.user("Stranger"), "Other");
        final ImpowerActivity foreign = AppRun.open(new Intent(screen, ImpowerActivity.class)
                .putExtra("ADD_USER_TYPE", "ADD_COMMON_USER").putExtra("MID", other.mId));
        AppRun.type(foreign, R.id.filter_edit_impower_mobile, Grants.freshMobile());
        AppRun.click(foreign, R.id.tv_impower_mobile);
        Grants.clickInDialog(R.id.tv_dialog_my_impower_once);
        Looping.until(() -> "no permission for this device".equals(AppRun.lastToast()));
        // The refusal keeps the screen open and leaves the other lock without grants.
        assertTrue(!foreign.isFinishing() && Grants.grants(other).isEmpty());

        // an expired session (599): the app logs in again and the grant goes through
        Grants.server().expireSessions();
        String visitor = Grants.freshMobile();
        AppRun.type(screen, R.id.filter_edit_impower_mobile, visitor);
        AppRun.click(screen, R.id.tv_impower_mobile);
        Grants.clickInDialog(R.id.tv_dialog_my_impower_once);
        Looping.until(screen::isFinishing);
        // Exactly one grant on the owner's lock: the wrong number was never sent, and the refused
        // grant was for the other lock.
        assertEquals(visitor, onlyGrant(lock).mobile);
    }
}
