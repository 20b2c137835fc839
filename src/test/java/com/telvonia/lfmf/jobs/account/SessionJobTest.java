/*
 * Robolectric journey tests for what happens when the stub server answers code 599. setUp logs in
 * a fixed mobile and opens the home screen. Each test then expires the server's sessions, changes
 * the user's password, or logs the same account in from a second phone over plain OkHttp, and
 * drives screens that send requests. They check that the app logs in again in the background,
 * stores a new COOKIE, and repeats the request so the screen still fills. When logging in again
 * fails, they check that the cookie and user name are cleared and the app restarts at the register
 * screen in a new cleared task.
 */
package com.telvonia.lfmf.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.configDuct.view.ConfigActivity;
import com.telvonia.lfmf.app.ConfigHelper;
import com.telvonia.lfmf.app.ConfigType;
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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.LfmfServer;

/** Staying logged in when the server answers "code":"599", and the way out when that fails. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobTest {

    /**
     * The one account every test logs in with and acts on.
     */
    private static final String MOBILE = "13933370001";

    private LfmfServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = TestServer.get();
        home = AppRun.open(AppRun.logIn(MOBILE));
    }

    /**
     * Reaches settings through the Mine tab and opens the intent that the row's click started.
     */
    private ConfigActivity openSettings() throws Exception {
        AppRun.click(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.rl_mine_system_config);
        return AppRun.open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * The stored session cookie, or an empty string when it is absent.
     */
    private String cookie() {
        return Prefs.getInstance(RuntimeEnvironment.getApplication()).getString("COOKIE", "");
    }

    @Test
    public void anExpiredSessionLogsInAgainAndTheRequestIsRepeated() throws Exception {
        // The cookie before expiry, which a background re-login must replace.
        String first = cookie();
        server.expireSessions();
        // The Mine tab reads GET_USER_INFO through NetGetHelper, which logs in by BackStageLoginHelper.
        AppRun.click(home, R.id.ll_bottom_mine);
        // The name view may not exist until the tab is built. The name appears only after the
        // repeated request succeeds.
        Looping.until(() -> home.findViewById(R.id.tv_mine_user_name) != null
                && "User0001".equals(((TextView) home.findViewById(R.id.tv_mine_user_name)).getText().toString()));
        String second = cookie();
        assertTrue(second.startsWith("SESSION=") && !second.equals(first));
        // "SESSION=" is eight characters, so substring(8) is the session id, which the server must
        // now hold.
        assertTrue(server.sessions.containsKey(second.substring(8)));

        // The settings screen's update check uses a CookieGetRequest; its 599 goes to LoginSender.
        ConfigActivity settings = openSettings();
        // Expiring again makes this request meet a 599 of its own.
        server.expireSessions();
        AppRun.click(settings, R.id.rl_config_version_update);
        // The update dialog showing the latest version means the request ran again after re-login.
        Looping.until(() -> Shown.dialog().toString().contains("最新版本：V2.1.0"));
        assertTrue(server.sessions.containsKey(cookie().substring(8)));

        // So does the version history's list request.
        server.expireSessions();
        AppRun.click(settings, R.id.rl_config_version_introduce);
        Activity history = AppRun.open(shadowOf(settings).getNextStartedActivity());
        Looping.until(() -> ScreenPrinter.texts(history).contains("版本号：1.0.0"));
        assertTrue(server.sessions.containsKey(cookie().substring(8)));
    }

    /** Another phone registering with the account by SMS code and logging in, as the app does it. */
    private void logInOnASecondPhone() throws Exception {
        // The same order the app uses: request a code, register with it to obtain a password and
        // device id, then log in with those.
        post("/lock/v2.0/code", "mobile=" + MOBILE);
        JsonObject reg = new JsonParser().parse(post("/lock/v2.0/reg", "registerType=1&mobile=" + MOBILE
                + "&code=" + server.smsCode(MOBILE))).getAsJsonObject().getAsJsonObject("data");
        post("/lock/v2.0/login", "username=" + MOBILE + "&password=" + reg.get("password").getAsString()
                + "&deviceId=" + reg.get("deviceId").getAsString());
    }

    /**
     * A blocking form POST to the configured API host. try-with-resources closes the response.
     */
    private static String post(String path, String form) throws Exception {
        Request request = new Request.Builder().url(ConfigHelper.getValue(ConfigType.API_HOST.name()) + path)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** A login on a second phone ends this phone's session, and its re-login with its own device is refused. */
    @Test
    public void aLoginOnASecondPhoneLogsThisOneOutToTheRegisterScreen() throws Exception {
        ConfigActivity settings = openSettings();
        // After the second phone's login, the next request from this phone meets a 599, and its
        // re-login with its own device is refused.
        logInOnASecondPhone();
        AppRun.click(settings, R.id.rl_config_version_update);
        Looping.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent out = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), out.getComponent().getClassName());
        // Both flags together start the register screen in a new task, with the old screens
        // cleared.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Shown.string(R.string.account_logout_kickout_exception), AppRun.lastToast());
        // The cookie and user name are overwritten with empty strings, since a removed user name
        // would return the null default instead.
        assertEquals("", cookie());
        assertEquals("", Prefs.getInstance(settings).getString("USER_NAME", null));
    }

    @Test
    public void aFailedBackgroundLoginAlsoEndsOnTheRegisterScreen() throws Exception {
        synchronized (server) {
            // Changing the password under the server's lock makes the app's background login fail
            // once the session is expired.
            server.userByMobile(MOBILE).password = "changed-again";
        }
        server.expireSessions();
        // The service tab reads its banners through NetGetHelper, which logs in by BackStageLoginHelper.
        AppRun.click(home, R.id.ll_bottom_home);
        Looping.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent out = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), out.getComponent().getClassName());
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", cookie());
        assertEquals("", Prefs.getInstance(home).getString("USER_NAME", null));
    }
}
