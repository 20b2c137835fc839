/*
 * Checks the settings screen reached from Mine: clearing the cache, the update check both when a
 * newer version exists and when none does, the questions, about and version-history pages, a
 * download that cannot connect, and logging out. setUp logs in, dismisses the update dialog that
 * home opens with, goes to Mine, taps the settings row, writes a file into the cache directory,
 * and only then opens ConfigActivity from the intent home started. Every test starts from that
 * settings field. openFrom pairs a click with opening the activity the click started, and the
 * result type is inferred from the assignment.
 */
package com.telvonia.lfmf.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.activity.configDuct.view.ConfigActivity;
import com.telvonia.lfmf.activity.termDuct.TermActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.LfmfServer;

/** The settings screen opened from Mine. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private LfmfServer server;
    private ConfigActivity settings;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        server = TestServer.get();
        HomeActivity home = AppRun.open(AppRun.logIn("13966670001"));
        Looping.until(() -> Shown.dialog().contains("版本更新"));
        Shown.clickInDialog(R.id.rl_my_dialog_cancel);
        AppRun.click(home, R.id.ll_bottom_mine);
        AppRun.click(home, R.id.rl_mine_system_config);
        // Written after the tap but before ConfigActivity opens, so the size it reads includes
        // this file; 3 * 1024 = 3072 bytes is enough for the size to be shown in K, and the test
        // checks only the " K" ending.
        try (FileOutputStream cached = new FileOutputStream(new File(home.getCacheDir(), "image_cache.bin"))) {
            cached.write(new byte[3 * 1024]);
        }
        settings = AppRun.open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Clicks the view, then opens whatever activity that click started on the given activity.
     */
    private <T extends Activity> T openFrom(Activity from, int id) throws Exception {
        AppRun.click(from, id);
        return AppRun.open(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void clearCacheCheckVersionQuestionsAboutAndHistory() throws Exception {
        TextView cache = settings.findViewById(R.id.tv_config_cache);
        assertTrue(cache.getText().toString(), cache.getText().toString().endsWith(" K"));
        AppRun.click(settings, R.id.rl_config_clear_cache);
        assertEquals("[确定清除缓存吗？, 取消, 确定]", Shown.dialog().toString());
        Shown.clickInDialog(R.id.tv_confirm_dialog_confirm);
        // After confirming, the cache size reads "0 M" and a toast confirms the clearing; a second
        // tap on an empty cache only shows the "无需清除。" toast.
        assertEquals("0 M", cache.getText().toString());
        assertEquals("缓存已清除", AppRun.lastToast());
        AppRun.click(settings, R.id.rl_config_clear_cache);
        assertEquals("无需清除。", AppRun.lastToast());

        AppRun.click(settings, R.id.rl_config_version_update);
        // The settings dialog words its versions with "当前版本：V" and a full-width colon, unlike the
        // dialog home opens.
        Looping.until(() -> Shown.dialog().toString().contains("当前版本：V2.0.0\r\n最新版本：V2.1.0"));
        Shown.clickInDialog(R.id.rl_my_dialog_cancel);
        // With the installed version now equal to the latest, the same tap shows the
        // version_update_prompt toast and no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(settings.getPackageName()).versionName = "2.1.0";
        AppRun.click(settings, R.id.rl_config_version_update);
        Looping.until(() -> Shown.string(R.string.version_update_prompt).equals(AppRun.lastToast()));
        assertEquals("[]", Shown.dialog().toString());

        Activity questions = openFrom(settings, R.id.rl_config_common_question);
        Looping.until(() -> ScreenPrinter.texts(questions).contains("Why did I not get the SMS code?"));
        ListView list = questions.findViewById(R.id.swipe_common_question_item);
        // Taps the second question; the answer screen shows both the question and its answer text.
        shadowOf(list).performItemClick(1);
        Activity answer = AppRun.open(shadowOf(questions).getNextStartedActivity());
        Looping.until(() -> ScreenPrinter.texts(answer).contains("Check the number and wait one minute before asking for a new code."));
        assertTrue(ScreenPrinter.texts(answer).contains("Why did I not get the SMS code?"));

        Activity about = openFrom(settings, R.id.rl_config_contact_us);
        // The about page shows V2.1.0 only because the installed version name was set to 2.1.0
        // earlier in this test; moving this block above that step would change the text.
        assertTrue(ScreenPrinter.texts(about).contains("V2.1.0"));
        assertTrue(openFrom(about, R.id.rl_about_us_service_term) instanceof TermActivity);

        Activity history = openFrom(settings, R.id.rl_config_version_introduce);
        Looping.until(() -> ScreenPrinter.texts(history).contains("版本号：1.0.0"));
        ListView versions = history.findViewById(R.id.expandable_list);
        // Tapping the second version row expands it to show that release's notes.
        shadowOf(versions).performItemClick(1);
        Looping.until(() -> ScreenPrinter.texts(history).contains("New home page with live video and detection photos."));
        ScreenPrinter.print(history);
    }

    /** An update whose download cannot connect: the progress dialog closes and a toast says the request failed. */
    @Test
    public void aFailedUpdateDownloadClosesItsProgressDialogAndSaysSo() throws Exception {
        // External storage is reported as mounted, so the step meant to fail here is the
        // connection to the download URL.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Map<String, Object> release = server.appVersion();
        // The original URL is kept so finally can put it back for later tests.
        Object url = release.get("versionUrl");
        synchronized (server) {
            release.put("versionUrl", "http://127.0.0.1:1/lfmf-2.1.0.apk");   // no server listens there
        }
        try {
            AppRun.click(settings, R.id.rl_config_version_update);
            Looping.until(() -> Shown.dialog().toString().contains("最新版本：V2.1.0"));
            Shown.clickInDialog(R.id.rl_my_dialog_confirm);
            // The latest dialog right after confirming is the download's progress dialog, and it
            // must be showing.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
            // Both must hold together: the progress dialog is gone and the last toast is the
            // net_failure text.
            Looping.until(() -> !progress.isShowing() && Shown.string(R.string.net_failure).equals(AppRun.lastToast()));
        } finally {
            synchronized (server) {
                release.put("versionUrl", url);
            }
        }
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheRegisterScreen() throws Exception {
        // The COOKIE preference holds "SESSION=" followed by the id; dropping the prefix gives the
        // key the server uses in its sessions map.
        String session = Prefs.getInstance(settings).getString("COOKIE", "").substring("SESSION=".length());
        assertTrue(server.sessions.containsKey(session));
        AppRun.click(settings, R.id.rl_config_logout);
        assertEquals("[确定退出登录吗？, 取消, 确定]", Shown.dialog().toString());
        Shown.clickInDialog(R.id.tv_confirm_dialog_confirm);
        Intent out = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), out.getComponent().getClassName());
        // Both flags are set, so the register screen starts a new task and the back stack is
        // cleared.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(settings.isFinishing());
        // Log out writes empty strings rather than removing the keys; with the null default, a
        // removed key would fail this check.
        assertEquals("", Prefs.getInstance(settings).getString("COOKIE", null));
        assertEquals("", Prefs.getInstance(settings).getString("LOGIN_STATUS", null));
        // The server drops the session asynchronously, so the test polls until it is gone.
        Looping.until(() -> !server.sessions.containsKey(session));

        RegisterActivity register = AppRun.open(out);
        assertFalse(register.isFinishing());
        assertTrue(ScreenPrinter.texts(register).contains("[请输入手机号]"));
    }
}
