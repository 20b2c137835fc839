/*
 * Drives QQ and WeChat sign-in from the register screen through ThirdLoginBoundActivity against
 * the shared stub server. Each helper's result is the next helper's input. qqLogin or weChatLogin
 * yields the bound screen. bind (first login) or goesOn (already bound) yields the intent back to
 * RegisterActivity. registerAndLogIn checks that intent's extras, follows it to HomeActivity and
 * confirms the server holds a session for the mobile. Each success test logs out between its two
 * passes, so the second pass logs in again. thirdMobile reads the server's stored third-party
 * accounts while holding the server's monitor.
 */
package com.telvonia.lfmf.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.ThirdLoginBoundActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.testing.TestServer;
import com.telvonia.lfmf.util.LoginManager;
import com.telvonia.lfmf.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.LfmfServer;

/** Log in with QQ and with WeChat, binding a mobile the first time. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginJobTest {

    /**
     * Set in setUp and read by every helper for SMS codes, sessions and third-party accounts.
     */
    private LfmfServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = TestServer.get();
        AppRun.grantPermissions();
    }

    /** The QQ button, then the result QQ hands back to the register screen. */
    private ThirdLoginBoundActivity qqLogin(String openId) throws Exception {
        // Each call builds a fresh register screen, so a second login does not depend on the first
        // screen's state.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AppRun.click(register, R.id.civ_register_third_party_login_qq);
        // Delivers request code 11101 with a key_response JSON holding a token and the openid. The
        // tests later find the bound account under "qq:" plus this openid.
        shadowOf(register).callOnActivityResult(11101, Activity.RESULT_OK, new Intent()
                .putExtra("key_response", "{\"access_token\":\"qq-token\",\"openid\":\"" + openId + "\"}"));
        return AppRun.open(shadowOf(register).getNextStartedActivity());
    }

    /** The WeChat button, then WeChat's sign-in answer to the app's WXEntryActivity. */
    private ThirdLoginBoundActivity weChatLogin(String code) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AppRun.click(register, R.id.civ_register_third_party_login_weixin);
        // With the WeChat package installed the click finishes the register screen. Without it the
        // screen stays and a toast shows, as the last test checks.
        assertTrue(register.isFinishing());
        // The WeChat answer carries error code 0, and the sign-in code goes in the send-auth token
        // extra. The tests look the account up as "wx:" plus this code.
        Intent answer = new Intent(register, WXEntryActivity.class).putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", 0).putExtra("_wxapi_sendauth_resp_token", code);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        return AppRun.open(shadowOf(entry).getNextStartedActivity());
    }

    /** Types a mobile and the SMS code the server sent it, and binds; returns the register screen it opens. */
    private Intent bind(ThirdLoginBoundActivity bound, String mobile) throws Exception {
        // The bound screen keeps its background layer visible until it knows the account needs a
        // mobile. Only once the layer is GONE is the form ready to fill in.
        Looping.until(() -> bound.findViewById(R.id.fl_third_login_bound_bg).getVisibility() == View.GONE);
        ScreenPrinter.print(bound);
        AppRun.type(bound, R.id.et_third_login_bound_phone, mobile);
        // The timer button makes the server issue an SMS code, so the loop polls the server until
        // the code exists.
        AppRun.click(bound, R.id.tbtn_third_login_bound_time);
        Looping.until(() -> server.smsCode(mobile) != null);
        AppRun.type(bound, R.id.et_third_login_bound_smscode, server.smsCode(mobile));
        AppRun.click(bound, R.id.ll_third_login_bound_submit);
        // Binding ends with the bound screen starting the register screen and finishing itself.
        Looping.until(() -> shadowOf(bound).peekNextStartedActivity() != null);
        assertTrue(bound.isFinishing());
        return shadowOf(bound).getNextStartedActivity();
    }

    /** A bound account goes on by itself after a second. */
    private Intent goesOn(ThirdLoginBoundActivity bound) throws Exception {
        // Each pass moves the main looper's clock 200 ms, so the delayed start comes due after
        // about five passes.
        Looping.until(() -> {
            shadowOf(bound.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(bound).peekNextStartedActivity() != null;
        });
        // An already bound account never hides the background layer, because no mobile is asked
        // for.
        assertEquals(View.VISIBLE, bound.findViewById(R.id.fl_third_login_bound_bg).getVisibility());
        return shadowOf(bound).getNextStartedActivity();
    }

    /**
     * The type argument is the REGISTYPE extra: QQ sends 3 on both passes, and WeChat sends 3 on
     * the first pass and 2 on the second.
     */
    private Intent registerAndLogIn(Intent toRegister, int type, String mobile) throws Exception {
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        assertEquals(type, toRegister.getIntExtra("REGISTYPE", 0));
        assertEquals(mobile, toRegister.getStringExtra("REGISTER_MOBILE"));
        // The register screen logs in by itself from these extras, with no typing, and then starts
        // HomeActivity.
        RegisterActivity register = AppRun.open(toRegister);
        Looping.until(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent home = shadowOf(register).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The server's session values are user ids, so this proves a session exists for the user
        // with this mobile.
        assertTrue(server.sessions.containsValue(server.userByMobile(mobile).userId));
        return home;
    }

    @Test
    public void qqBindsAMobileTheFirstTimeAndGoesStraightOnTheNextTime() throws Exception {
        Intent toRegister = bind(qqLogin("acct-qq-open-1"), "13922270001");
        // The first bind stores the mobile on the server under the QQ account key.
        assertEquals("13922270001", thirdMobile("qq:acct-qq-open-1"));
        registerAndLogIn(toRegister, 3, "13922270001");

        // Logging out clears the app's stored login, so the next pass has to go through
        // third-party sign-in again.
        new LoginManager(RuntimeEnvironment.getApplication()).logout();
        // The same openid is already bound, so goesOn is used instead of bind and no form is
        // filled in.
        HomeActivity home = AppRun.open(registerAndLogIn(goesOn(qqLogin("acct-qq-open-1")), 3, "13922270001"));
        ScreenPrinter.print(home);
        assertTrue(ScreenPrinter.texts(home).contains("添加设备"));
    }

    @Test
    public void weChatBindsAMobileTheFirstTimeAndGoesStraightOnTheNextTime() throws Exception {
        // Installing a package named com.tencent.mm is what lets the WeChat button go on to
        // sign-in.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Intent toRegister = bind(weChatLogin("acct-wx-code-1"), "13922270003");
        assertEquals("13922270003", thirdMobile("wx:acct-wx-code-1"));
        registerAndLogIn(toRegister, 3, "13922270003");

        new LoginManager(RuntimeEnvironment.getApplication()).logout();
        HomeActivity home = AppRun.open(registerAndLogIn(goesOn(weChatLogin("acct-wx-code-1")), 2, "13922270003"));
        assertTrue(ScreenPrinter.texts(home).contains("添加设备"));
    }

    @Test
    public void withoutWeChatOrWithAWrongCodeNothingIsBound() throws Exception {
        // No WeChat package is installed in this part, so the button only toasts.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AppRun.click(register, R.id.civ_register_third_party_login_weixin);
        assertEquals(Shown.string(R.string.wx_installed), AppRun.lastToast());
        assertFalse(register.isFinishing());
        // A cancelled result for request code 11101 with no data starts nothing.
        shadowOf(register).callOnActivityResult(11101, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(register).getNextStartedActivity());

        ThirdLoginBoundActivity bound = qqLogin("acct-qq-open-2");
        Looping.until(() -> bound.findViewById(R.id.fl_third_login_bound_bg).getVisibility() == View.GONE);
        AppRun.type(bound, R.id.et_third_login_bound_phone, "13922270002");
        // Submitting with a mobile but no SMS code is refused locally with a prompt toast.
        AppRun.click(bound, R.id.ll_third_login_bound_submit);
        assertEquals(Shown.string(R.string.login_bound_phone_prompt), AppRun.lastToast());
        AppRun.click(bound, R.id.tbtn_third_login_bound_time);
        Looping.until(() -> server.smsCode("13922270002") != null);
        String code = server.smsCode("13922270002");
        // Picks a code that differs from the real one: 000000, or 000001 when the real code
        // happens to be 000000.
        AppRun.type(bound, R.id.et_third_login_bound_smscode, code.equals("000000") ? "000001" : "000000");
        AppRun.click(bound, R.id.ll_third_login_bound_submit);
        // The server's rejection message reaches the user as the toast text.
        Looping.until(() -> "wrong or expired SMS code".equals(AppRun.lastToast()));
        // After the refused bind, no account is stored for this openid and no screen was started.
        assertNull(thirdMobile("qq:acct-qq-open-2"));
        assertNull(shadowOf(bound).getNextStartedActivity());
    }

    /**
     * Searches the server's third-party accounts linearly for the key and returns that account's
     * mobile, or null when no account has the key.
     */
    private String thirdMobile(String key) {
        synchronized (server) {
            for (LfmfServer.Third third : server.thirdAccounts.values()) {
                if (third.key.equals(key)) {
                    return third.mobile;
                }
            }
        }
        return null;
    }
}
