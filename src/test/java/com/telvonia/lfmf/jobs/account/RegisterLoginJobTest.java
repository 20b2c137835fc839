/*
 * Robolectric journey tests for the register screen, where a mobile number plus an SMS code either
 * logs in an existing user or registers a new one. setUp resets the app and grants permissions.
 * askForCode builds the screen, types a number, taps the get-code button, and polls the shared
 * stub server until it holds a fresh code for that number. The tests then check the button's
 * countdown, the saved login status and user id, the session on the server, and which home page
 * opens. They also check the toast for each refused input: empty or malformed phone, missing or
 * wrong code, and unticked terms.
 */
package com.telvonia.lfmf.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.termDuct.TermActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.testing.TestServer;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.view.TimeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.LfmfServer;

/** Register and log in by SMS code on the register screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginJobTest {

    /**
     * The shared stub server. The tests read its SMS codes, users and sessions directly to drive
     * and check the screen.
     */
    private LfmfServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = TestServer.get();
        AppRun.grantPermissions();
    }

    private RegisterActivity askForCode(String mobile) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AppRun.type(register, R.id.et_login_phone, mobile);
        // The code held before the tap, so the wait needs a new code and one left over from an
        // earlier test does not count.
        String before = server.smsCode(mobile);
        AppRun.click(register, R.id.tbtn_login_time);
        // The code request completes asynchronously, so this polls until the server holds a
        // different code.
        Looping.until(() -> server.smsCode(mobile) != null && !server.smsCode(mobile).equals(before));
        return register;
    }

    @Test
    public void aUserWithALockLogsInBySmsCodeAndLandsOnTheDevicePanel() throws Exception {
        // A lock belonging to this account. Its name is awaited on the home screen after login.
        String lock = Shown.ownersLock();
        RegisterActivity register = askForCode("13900000001");
        TimeButton getCode = register.findViewById(R.id.tbtn_login_time);
        // Once a code is sent, the button shows a 60-second countdown and stays disabled.
        assertEquals("60秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        AppRun.type(register, R.id.et_login_smscode, server.smsCode("13900000001"));
        AppRun.click(register, R.id.ll_login_start);
        // Login goes through the server first, so the test waits for the start intent. It must
        // target HomeActivity, and the register screen must finish.
        Looping.until(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(register.isFinishing());
        // For this number, which has a lock, the status is FALICITY_YES and the server's user id
        // is stored. A new number gets FALICITY_NO, as the next test shows.
        assertEquals("FALICITY_YES", Prefs.getInstance(register).getString("LOGIN_STATUS", null));
        assertEquals("U1001", Prefs.getInstance(register).getString("M_USER_ID", null));
        assertTrue(server.sessions.containsValue("U1001"));

        HomeActivity home = AppRun.open(next);
        // The device panel fills in asynchronously. Once the lock name appears, the swipe-to-open
        // hint must be on screen too.
        Looping.until(() -> ScreenPrinter.texts(home).contains(lock));
        ScreenPrinter.print(home);
        assertTrue(ScreenPrinter.texts(home).contains("右滑开门"));
    }

    @Test
    public void aNewMobileRegistersAndLandsOnTheNoDevicePage() throws Exception {
        // The number is unknown beforehand, and logging in creates its user on the server.
        assertNull(server.userByMobile("13911170001"));
        Intent next = AppRun.logIn("13911170001");
        assertEquals("FALICITY_NO", Prefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getString("LOGIN_STATUS", null));
        assertEquals("13911170001", server.userByMobile("13911170001").mobile);

        HomeActivity home = AppRun.open(next);
        List<String> shown = ScreenPrinter.texts(home);
        ScreenPrinter.print(home);
        // The page shown without a device offers adding a device and scanning to unlock.
        assertTrue(shown.toString(), shown.contains("添加设备") && shown.contains("扫码开锁"));

        // the first time, the page's guide points at binding, then at scanning; its end opens the auto-start prompt
        ViewGroup root = (ViewGroup) home.getWindow().getDecorView();
        for (int step : new int[]{R.string.guide_blank_bind_device, R.string.guide_blank_scan_unlock}) {
            Looping.until(() -> ScreenPrinter.texts(home).contains(Shown.string(step)));
            // The guide is the last child of the window's decor view. A down-and-up touch on it
            // moves it to its next step.
            View guide = root.getChildAt(root.getChildCount() - 1);
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        assertTrue(Shown.dialog().contains(Shown.string(R.string.tv_self_starting_see_course)));
    }

    @Test
    public void anEmptyPhoneAWrongCodeAndAnUntickedBoxAreRefused() throws Exception {
        RegisterActivity empty = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With no number, both the code button and the login button show the no-phone toast.
        AppRun.click(empty, R.id.tbtn_login_time);
        assertEquals(Shown.string(R.string.toast_phone_no), AppRun.lastToast());
        AppRun.click(empty, R.id.ll_login_start);
        assertEquals(Shown.string(R.string.toast_phone_no), AppRun.lastToast());
        // Eleven digits starting with 12 fail the phone format check.
        AppRun.type(empty, R.id.et_login_phone, "12345678901");
        AppRun.click(empty, R.id.tbtn_login_time);
        assertEquals(Shown.string(R.string.toast_phone_error), AppRun.lastToast());
        // The terms link opens TermActivity.
        AppRun.click(empty, R.id.tv_login_term_ch);
        assertEquals(TermActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        RegisterActivity register = askForCode("13911170002");
        // Login with an empty code field is refused on the device.
        AppRun.click(register, R.id.ll_login_start);
        assertEquals(Shown.string(R.string.toast_sms_code_no), AppRun.lastToast());
        String code = server.smsCode("13911170002");
        // A guaranteed wrong code: 000000, or 000001 if 000000 happens to be the real one.
        AppRun.type(register, R.id.et_login_smscode, code.equals("000000") ? "000001" : "000000");
        AppRun.click(register, R.id.ll_login_start);
        // The server's own rejection text becomes the toast. No screen opens and no user is
        // created.
        Looping.until(() -> "wrong or expired SMS code".equals(AppRun.lastToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(server.userByMobile("13911170002"));

        // The terms box starts ticked, and this tap unticks it. While it is unticked, both SMS
        // login and QQ login are refused with the unread-terms toast. Ticking it again lets the
        // same real code log in.
        AppRun.click(register, R.id.ll_register_term);
        AppRun.type(register, R.id.et_login_smscode, code);
        AppRun.click(register, R.id.ll_login_start);
        assertEquals(Shown.string(R.string.tv_term_unread), AppRun.lastToast());
        AppRun.click(register, R.id.civ_register_third_party_login_qq);
        assertEquals(Shown.string(R.string.tv_term_unread), AppRun.lastToast());
        AppRun.click(register, R.id.ll_register_term);
        AppRun.click(register, R.id.ll_login_start);
        Looping.until(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }
}
