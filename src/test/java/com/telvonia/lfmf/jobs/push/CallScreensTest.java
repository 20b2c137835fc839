/*
 * Answers pushed calls on CameraViewerActivity and CameraViewerVoidActivity and checks the results
 * the stub LfmfServer records. tapHuaweiNotification sends the call, drops the screen that push
 * starts, and resolves the notification's deep link the way the system would. That link must reach
 * MainBroadCastActivity, which opens the call in CameraViewerActivity. The Huawei test grants for
 * a month, refuses and unlocks. The Meizu test shows that a plain arrived notification opens
 * nothing, while a custom message carrying the call as rc.ext JSON opens CameraViewerVoidActivity,
 * where a one-time grant and the stop button are checked.
 */
package com.telvonia.lfmf.jobs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.MainBroadCastActivity;
import com.telvonia.lfmf.camera.CameraViewerActivity;
import com.telvonia.lfmf.camera.CameraViewerVoidActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

import stubserver.LfmfServer;

/** A call answered on the other call screens: CameraViewerActivity from a Huawei push tap, CameraViewerVoidActivity from Meizu. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    /**
     * Kept from setUp so the tests can read what the server recorded: push-backs, grants,
     * permission statuses and open logs.
     */
    private LfmfServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        Pushes.reset();
        server = TestServer.get();
    }

    /** The Rong notification tapped on a Huawei phone: the deep link opens the call in CameraViewerActivity. */
    private CameraViewerActivity tapHuaweiNotification(Map<String, Object> call) throws Exception {
        // The screen started by the push itself is taken off the queue, so the activity opened
        // next comes from the tap.
        Pushes.send(Pushes.huawei(Pushes.json(call)));
        shadowOf(Pushes.app()).getNextStartedActivity();
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.telvonia.lfmf/conversationlist?isFromPush=true"))
                .putExtra("options", "{\"rc\":{\"ext\":{\"pushType\":\"0\"}}}");
        // The component is filled in from the package manager's match for the deep link, as the
        // system would do on a tap, and must be MainBroadCastActivity.
        tap.setComponent(Pushes.app().getPackageManager().resolveActivity(tap, 0).activityInfo.getComponentName());
        assertEquals(MainBroadCastActivity.class.getName(), tap.getComponent().getClassName());
        AppRun.open(tap);
        return Pushes.opened(CameraViewerActivity.class);
    }

    @Test
    public void huaweiPushTapOpensTheCallThatIsAnsweredOnTheServer() throws Exception {
        // Set before anything opens, so any code that reads Build.BRAND in this test sees HUAWEI.
        ShadowBuild.setBrand("HUAWEI");
        AppRun.open(AppRun.logIn(DoorbellCallTest.OWNER));
        // Call type "1" is the kind answered by granting or refusing; the unlock case further down
        // uses "0".
        Map<String, Object> call = Pushes.call("1", DoorbellCallTest.LOCK, "13900000151");
        CameraViewerActivity grant = tapHuaweiNotification(call);
        ScreenPrinter.print(grant);
        assertTrue(ScreenPrinter.texts(grant).contains("13900000151"));
        assertTrue(ScreenPrinter.texts(grant).contains(grant.getString(R.string.tv_camera_viewer_void_date_prompt)));
        // The screen is expected to report the push back to the server with this call's
        // pushRecordId before it is answered.
        Looping.until(() -> server.pushBacks.toString().contains("pushRecordId=" + call.get("pushRecordId")));
        AppRun.click(grant, R.id.ly_on);
        Pushes.choose(R.id.tv_action_sheet_month);
        // The count before the tap gives the index of the new grant: with 4 grants stored, the new
        // one is read at index 4.
        int grants = server.grants.size();
        Looping.until(() -> server.grants.size() > grants);
        assertEquals("13900000151", server.grants.get(grants).mobile);
        // The month option is stored as kind 3; once and week are 1 and 2 in DoorbellCallTest.
        assertEquals(3, server.grants.get(grants).kind);

        Map<String, Object> refused = Pushes.call("1", DoorbellCallTest.LOCK, "13900000152");
        AppRun.click(tapHuaweiNotification(refused), R.id.ly_off);
        // Refusing must set the server's status for this call's permStatusId, stored under its
        // string form, to 2.
        Looping.until(() -> Integer.valueOf(2).equals(server.permStatus.get(String.valueOf(refused.get("permStatusId")))));

        int logs = server.openLogs.size();
        // Type "0" opens the call with the unlock button in place of grant and refuse.
        CameraViewerActivity door = tapHuaweiNotification(Pushes.call("0", DoorbellCallTest.LOCK, "13900000153"));
        AppRun.click(door, R.id.ly_unlock);
        Looping.until(() -> Pushes.toasts().contains(door.getString(R.string.open_lock_success)));
        // Exactly one open log is added by the unlock.
        assertEquals(logs + 1, server.openLogs.size());
    }

    @Test
    public void meizuNotificationOpensTheVisitorRequest() throws Exception {
        AppRun.open(AppRun.logIn(DoorbellCallTest.OWNER));
        // Each send copies this base intent with new Intent(meizu), so the extras of one message
        // never reach the next.
        Intent meizu = new Intent("com.meizu.flyme.push.intent.MESSAGE").putExtra("method", "notification_arrived");
        Pushes.send(new Intent(meizu).putExtra("content", "门铃").putExtra("notifyId", 7));
        // A notification that arrives with plain content must start no activity.
        assertNull(shadowOf(Pushes.app()).peekNextStartedActivity());

        Map<String, Object> call = Pushes.call("1", DoorbellCallTest.LOCK, "13900000161");
        // The same call is first delivered over Rong and the screen that starts is dropped; the
        // custom message below then carries the call as the ext part of its rc JSON.
        Pushes.rong(call);
        shadowOf(Pushes.app()).getNextStartedActivity();
        Pushes.send(new Intent(meizu).putExtra("content", "自定义消息").putExtra("notifyId", 8)
                .putExtra("selfDefineContentString", "{\"rc\":{\"ext\":" + Pushes.json(call) + "}}"));
        CameraViewerVoidActivity request = Pushes.opened(CameraViewerVoidActivity.class);
        ScreenPrinter.print(request);
        // The request text must embed the caller's number 13900000161.
        assertTrue(ScreenPrinter.texts(request).contains("员（13900000161）请求打开来福魔方。"));
        AppRun.click(request, R.id.ly_on);
        Pushes.choose(R.id.tv_action_sheet_once);
        Looping.until(() -> Pushes.toasts().contains("授权成功"));
        // The newest grant is the last one in the list; it must be a one-time grant (kind 1) for
        // this call's number and permStatusId.
        LfmfServer.Grant made = server.grants.get(server.grants.size() - 1);
        assertEquals("13900000161", made.mobile);
        assertEquals(1, made.kind);
        assertEquals(call.get("permStatusId"), made.permStatusId);

        AppRun.click(request, R.id.ly_stop);
        // The stop button must close the request screen.
        assertTrue(request.isFinishing());
    }
}
