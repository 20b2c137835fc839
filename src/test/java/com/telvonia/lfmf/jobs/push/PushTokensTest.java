/*
 * Tests that push tokens from three services are kept and reach the server at the next login, and
 * that a tapped push opens the app. The XG token is served during start-up, while the Huawei and
 * Xiaomi tokens arrive as registration broadcasts. Xiaomi's token is also handed to Rong, which
 * stores it in its own preferences and queues one upload job. setUp clears app, push and server
 * state before each test, and tearDown clears the XG token so later tests start without one.
 */
package com.telvonia.lfmf.jobs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.MainBroadCastActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.TestServer;
import com.tencent.android.tpush.XGPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import io.rong.push.rongpush.PushService;

/** Push tokens reported by the push services are kept and sent with the next login; a push tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTokensTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        Pushes.reset();
        TestServer.get();
    }

    @After
    public void tearDown() {
        // Without this, the next test's start-up would still be given this token.
        XGPushManager.serverToken(null);
    }

    /**
     * A resultCode of 0 is the success case; the second test shows that a non-zero code leaves
     * Rong's preferences empty.
     */
    private static Intent xiaomiRegistered(String regId, long resultCode) {
        return new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("command", "register").putExtra("resultCode", resultCode)
                .putStringArrayListExtra("commandArguments", new ArrayList<>(Arrays.asList(regId)));
    }

    /**
     * Counts pending jobs that run Rong's PushService, so a test can tell whether a token upload
     * was queued once, twice or not at all.
     */
    private static int rongPushJobs() {
        int jobs = 0;
        for (JobInfo job : ((JobScheduler) Pushes.app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            jobs += job.getService().getClassName().equals(PushService.class.getName()) ? 1 : 0;
        }
        return jobs;
    }

    @Test
    public void tokensAreSentWithTheNextLoginAndAPushTapOpensTheApp() throws Exception {
        // XG's servers give this device a token when the app's start-up registers it.
        XGPushManager.serverToken("XG-7788");
        // Each of the five rounds posts main-thread work and then runs idle-time work, which is
        // where start-up registers with XG and picks up the token.
        Pushes.frames(5);
        Pushes.send(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "HW-1122"));
        Pushes.send(xiaomiRegistered("MI-3344", 0));
        SharedPreferences rong = Pushes.app().getSharedPreferences("RongPushAppConfig", Context.MODE_PRIVATE);
        assertEquals("MI", rong.getString("pushType", null));
        assertEquals("MI-3344", rong.getString("token", null));
        assertEquals(1, rongPushJobs());

        AppRun.open(AppRun.logIn(DoorbellCallTest.OWNER));
        Map<String, String> client = TestServer.get().userByMobile(DoorbellCallTest.OWNER).client;
        // The upload runs in the background, so the test waits for the Huawei token; the other two
        // are checked directly because they belong to the same client record.
        Looping.until(() -> "HW-1122".equals(client.get("huaweiToken")));
        assertEquals("MI-3344", client.get("xiaomiToken"));
        assertEquals("XG-7788", client.get("xingeToken"));

        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.telvonia.lfmf/conversationlist?isFromPush=true"));
        // Resolves the link to an activity the way the system would, instead of naming the target
        // directly.
        tap.setComponent(Pushes.app().getPackageManager().resolveActivity(tap, 0).activityInfo.getComponentName());
        assertEquals(MainBroadCastActivity.class.getName(), tap.getComponent().getClassName());
        // MainBroadCastActivity only forwards the tap, so it is already finishing once it has
        // opened.
        assertTrue(AppRun.open(tap).isFinishing());
        Pushes.opened(HomeActivity.class);
    }

    /** Rong hears of a Xiaomi token once, and only of one Xiaomi gave. */
    @Test
    public void xiaomiTokenReachesRongOnlyWhenNewAndGiven() throws Exception {
        SharedPreferences rong = Pushes.app().getSharedPreferences("RongPushAppConfig", Context.MODE_PRIVATE);
        // A failed registration (non-zero code) must not reach Rong, so nothing is stored.
        Pushes.send(xiaomiRegistered("MI-5566", 70000001));
        assertTrue(rong.getAll().isEmpty());
        Pushes.send(xiaomiRegistered("MI-5566", 0));
        // A second success with the same token is not new, so it neither changes the stored token
        // nor queues a second job.
        Pushes.send(xiaomiRegistered("MI-5566", 0));
        assertEquals("MI-5566", rong.getString("token", null));
        assertEquals(1, rongPushJobs());
    }
}
