package com.telvonia.lfmf.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.configDuct.view.ConfigActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.testing.TestServer;
import com.telvonia.lfmf.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LfmfServer;

/** Job 3: staying logged in when the server answers "code":"599", and the way out when that fails. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {

    private static final String MOBILE = "13933370001";

    private LfmfServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = TestServer.get();
        home = AppRun.open(AppRun.logIn(MOBILE));
    }

    private ConfigActivity openSettings() throws Exception {
        AppRun.click(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.rl_mine_system_config);
        return AppRun.open(shadowOf(home).getNextStartedActivity());
    }

    private String cookie() {
        return Prefs.getInstance(RuntimeEnvironment.getApplication()).getString("COOKIE", "");
    }

    @Test
    public void anExpiredSessionLogsInAgainAndTheRequestIsRepeated() throws Exception {
        String first = cookie();
        server.expireSessions();
        // The Mine tab reads GET_USER_INFO through NetGetHelper, which logs in by BackStageLoginHelper.
        AppRun.click(home, R.id.ll_bottom_mine);
        Looping.until(() -> home.findViewById(R.id.tv_mine_user_name) != null
                && "User0001".equals(((TextView) home.findViewById(R.id.tv_mine_user_name)).getText().toString()));
        String second = cookie();
        assertTrue(second.startsWith("SESSION=") && !second.equals(first));
        assertTrue(server.sessions.containsKey(second.substring(8)));

        // The settings screen's update check uses a CookieGetRequest; its 599 goes to LoginSender.
        ConfigActivity settings = openSettings();
        server.expireSessions();
        AppRun.click(settings, R.id.rl_config_version_update);
        Looping.until(() -> Shown.dialog().toString().contains("最新版本：V2.1.0"));
        assertTrue(server.sessions.containsKey(cookie().substring(8)));

        // So does the version history's list request.
        server.expireSessions();
        AppRun.click(settings, R.id.rl_config_version_introduce);
        Activity history = AppRun.open(shadowOf(settings).getNextStartedActivity());
        Looping.until(() -> ScreenPrinter.texts(history).contains("版本号：1.0.0"));
        assertTrue(server.sessions.containsKey(cookie().substring(8)));
    }

    @Test
    public void aFailedReLoginLogsOutToTheRegisterScreen() throws Exception {
        ConfigActivity settings = openSettings();
        synchronized (server) {
            server.userByMobile(MOBILE).password = "changed-elsewhere";
        }
        server.expireSessions();
        AppRun.click(settings, R.id.rl_config_version_update);
        Looping.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent out = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), out.getComponent().getClassName());
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(Shown.string(R.string.account_logout_kickout_exception), AppRun.lastToast());
        assertEquals("", cookie());
        assertEquals("", Prefs.getInstance(settings).getString("USER_NAME", null));
    }

    @Test
    public void aFailedBackgroundLoginAlsoEndsOnTheRegisterScreen() throws Exception {
        synchronized (server) {
            server.userByMobile(MOBILE).password = "changed-again";
        }
        server.expireSessions();
        // The service tab reads its banners through NetGetHelper, which logs in by BackStageLoginHelper.
        AppRun.click(home, R.id.ll_bottom_home);
        Looping.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent out = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), out.getComponent().getClassName());
        assertEquals("", cookie());
        assertEquals("", Prefs.getInstance(home).getString("USER_NAME", null));
    }
}
