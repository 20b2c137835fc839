/*
 * Pushes doorbell calls to the app over each channel helper in Pushes and checks the ringing, the
 * started call screen, the notifications and the answers recorded by the stub LfmfServer. The call
 * type decides the screen: "0" offers unlock, "1" offers grant and refuse, and "2" is dropped.
 * With the screen off, each call becomes a notification whose tap opens that call and whose
 * dismissal stops the ring. The last test covers dropped calls, a lapsed session that the screen
 * recovers from, and a user the server refuses. OWNER and LOCK are package-visible so the other
 * tests in this package reuse them.
 */
package com.telvonia.lfmf.jobs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.video.PushVideoActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.ScreenPrinter;
import com.telvonia.lfmf.testing.TestServer;
import com.telvonia.lfmf.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.LfmfServer;

/** A doorbell call pushed to the app rings and opens the call screen, which answers it on the server. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallTest {

    /**
     * The number logged in as the lock owner in every test here.
     */
    static final String OWNER = "13900000001";
    /**
     * The lock every pushed call names.
     */
    static final String LOCK = "86000001";

    /**
     * Kept from setUp so the tests can read what the server recorded: grants, permission statuses
     * and open logs.
     */
    private LfmfServer server;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        Pushes.reset();
        server = TestServer.get();
    }

    /** Huawei, Xiaomi (both receivers) and Rong each hand the call to PushMessageHandler: ring, call screen. */
    @Test
    public void callOverEachChannelRingsAndOpensTheCallScreen() throws Exception {
        AppRun.open(AppRun.logIn(OWNER));
        // Channel 0 is huawei, 1 Xiaomi pass-through, 2 Xiaomi arrived and 3 Rong; the caller's
        // number ends in the channel, from 13900000100 to 13900000103.
        for (int channel = 0; channel < 4; channel++) {
            Map<String, Object> call = Pushes.call("0", LOCK, "1390000010" + channel);
            if (channel == 0) {
                Pushes.send(Pushes.huawei(Pushes.json(call)));
            } else if (channel == 1) {
                Pushes.send(Pushes.xiaomiPassThrough(Pushes.json(call)));
            } else if (channel == 2) {
                Pushes.send(Pushes.xiaomiArrived(call));
            } else {
                Pushes.rong(call);
            }
            Intent started = shadowOf(Pushes.app()).peekNextStartedActivity();
            // The call screen is started outside an activity, so its intent must carry
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue("channel " + channel, started != null && (started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue("channel " + channel, Pushes.ringing());
            // The screens started by channels 0 to 2 are taken off the queue; the one from Rong is
            // left, so the screen opened below is the call from 13900000103.
            if (channel < 3) {
                shadowOf(Pushes.app()).getNextStartedActivity();
            }
        }
        PushVideoActivity screen = Pushes.opened(PushVideoActivity.class);
        ScreenPrinter.print(screen);
        List<String> shown = ScreenPrinter.texts(screen);
        assertTrue(shown.contains("13900000103 is at the door"));
        assertTrue(shown.contains("13900000103"));
        assertTrue(shown.contains(screen.getString(R.string.push_video_unlock)));
    }

    /** With the screen off, a notification for each call rings; tapping one opens its own call, dismissing another stops its ring. */
    @Test
    public void callWithTheScreenOffIsANotificationThatOpensOrDismissesTheCall() throws Exception {
        AppRun.open(AppRun.logIn(OWNER));
        // A non-interactive power manager stands for a screen that is off.
        shadowOf((PowerManager) Pushes.app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        NotificationManager notifications = (NotificationManager) Pushes.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Pushes.send(Pushes.huawei(Pushes.json(Pushes.call("1", LOCK, "13900000111"))));
        Pushes.send(Pushes.huawei(Pushes.json(Pushes.call("1", LOCK, "13900000110"))));
        // With the screen off, no screen opens; both calls must ring and show as two
        // notifications.
        assertNull(shadowOf(Pushes.app()).peekNextStartedActivity());
        assertTrue(Pushes.ringing());
        List<Notification> both = shadowOf(notifications).getAllNotifications();
        assertEquals(2, both.size());
        Set<String> shown = new HashSet<>();
        for (Notification notification : both) {
            // The notification's RemoteViews are inflated here, so the text it shows can be read
            // from tv_content.
            View content = notification.contentView.apply(Pushes.app(), null);
            String text = ((TextView) content.findViewById(R.id.tv_content)).getText().toString();
            shown.add(text);
            // The caller's number comes from the notification text: "13900000111 is at the door"
            // gives 13900000111.
            String visitor = text.replace(" is at the door", "");

            // Tapping sends the content intent; the ring must stop and the screen that opens must
            // show this notification's caller.
            notification.contentIntent.send();
            Looping.until(() -> shadowOf(Pushes.app()).peekNextStartedActivity() != null);
            assertFalse(Pushes.ringing());
            PushVideoActivity screen = Pushes.opened(PushVideoActivity.class);
            assertTrue(ScreenPrinter.texts(screen).contains(visitor));
            screen.finish();
            // The call screens are closed before the next notification is tapped.
            Pushes.callScreensClosed();
        }
        // Compared as a set because the order of the notifications is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("13900000111 is at the door", "13900000110 is at the door")), shown);
        // Both notifications must be gone once each has been tapped.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        Pushes.send(Pushes.huawei(Pushes.json(Pushes.call("1", LOCK, "13900000112"))));
        assertTrue(Pushes.ringing());
        // Sending the delete intent stands for swiping the notification away; the ring must then
        // stop.
        shadowOf(notifications).getAllNotifications().get(0).deleteIntent.send();
        Looping.until(() -> !Pushes.ringing());
        // Dismissed, the call is gone: the call screen has nothing to answer and closes.
        assertTrue(AppRun.open(new Intent(Pushes.app(), PushVideoActivity.class)).isFinishing());
    }

    /** The call screen opens the door, grants access for once / a week / a month, and refuses. */
    @Test
    public void callScreenOpensTheDoorGrantsAndRefuses() throws Exception {
        AppRun.open(AppRun.logIn(OWNER));
        // The open log count before the unlock; the new entry is read at this index.
        int logs = server.openLogs.size();
        Pushes.send(Pushes.huawei(Pushes.json(Pushes.call("0", LOCK, "13900000121"))));
        PushVideoActivity door = Pushes.opened(PushVideoActivity.class);
        AppRun.click(door, R.id.ly_push_video_unlock);
        Looping.until(() -> Pushes.toasts().contains(door.getString(R.string.open_lock_success)));
        assertEquals(logs + 1, server.openLogs.size());
        assertEquals(OWNER, server.openLogs.get(logs).mobile);
        assertFalse(Pushes.ringing());
        // After the door opens, the screen must show the stop label.
        assertTrue(ScreenPrinter.texts(door).contains(door.getString(R.string.push_video_stop)));

        // Indexed by kind - 1: kind 2 picks the week option for the call from 13900000132 and must
        // be stored as kind 2.
        int[] options = {R.id.tv_action_sheet_once, R.id.tv_action_sheet_week, R.id.tv_action_sheet_month};
        for (int kind = 1; kind <= 3; kind++) {
            // Closes the previous call screen before each new call comes in.
            Pushes.callScreensClosed();
            Map<String, Object> call = Pushes.call("1", LOCK, "1390000013" + kind);
            Pushes.send(Pushes.xiaomiPassThrough(Pushes.json(call)));
            PushVideoActivity grant = Pushes.opened(PushVideoActivity.class);
            AppRun.click(grant, R.id.ly_push_video_on);
            Pushes.choose(options[kind - 1]);
            int grants = server.grants.size();
            // The grant is read at the index the list had before the choice, so the check is on
            // the grant just made.
            Looping.until(() -> server.grants.size() > grants);
            LfmfServer.Grant made = server.grants.get(grants);
            assertEquals(call.get("mobile"), made.mobile);
            assertEquals(kind, made.kind);
            assertEquals(call.get("permStatusId"), made.permStatusId);
            // Each grant must end with the stop label showing before the next kind is tried.
            Looping.until(() -> ScreenPrinter.texts(grant).contains(grant.getString(R.string.push_video_stop)));
        }

        Pushes.callScreensClosed();
        Map<String, Object> refused = Pushes.call("1", LOCK, "13900000139");
        Pushes.rong(refused);
        PushVideoActivity refuse = Pushes.opened(PushVideoActivity.class);
        AppRun.click(refuse, R.id.ly_push_video_off);
        // Refusing must set the server's status for this call to 2, close the screen and stop the
        // ring.
        Looping.until(() -> Integer.valueOf(2).equals(server.permStatus.get(String.valueOf(refused.get("permStatusId")))));
        assertTrue(refuse.isFinishing());
        assertFalse(Pushes.ringing());
    }

    /** What a call is dropped for (a repeated random, older than five minutes, another callType), and how the call screen meets a lapsed session or a refusal. */
    @Test
    public void droppedCallsAndServerReplies() throws Exception {
        AppRun.open(AppRun.logIn(OWNER));
        Map<String, Object> call = Pushes.call("0", LOCK, "13900000141");
        Pushes.send(Pushes.huawei(Pushes.json(call)));
        // The first call is expected to open a screen; it is removed, so anything opened after it
        // would show up below.
        shadowOf(Pushes.app()).getNextStartedActivity();
        Pushes.callScreensClosed();
        // The same call map is sent again over another channel, so it repeats the first call's
        // values.
        Pushes.send(Pushes.xiaomiPassThrough(Pushes.json(call)));
        Map<String, Object> old = Pushes.call("0", LOCK, "13900000142");
        // Six minutes, 6 * 60 * 1000 = 360000 ms, before now, which is past the five-minute limit.
        old.put("sendTime", String.valueOf(System.currentTimeMillis() - 6 * 60 * 1000));
        Pushes.send(Pushes.huawei(Pushes.json(old)));
        // Call type "2" is neither unlock nor grant.
        Map<String, Object> other = Pushes.call("2", LOCK, "13900000143");
        Pushes.send(Pushes.huawei(Pushes.json(other)));
        // None of the three calls may start a screen, and Pushes.players must be empty.
        assertNull(shadowOf(Pushes.app()).peekNextStartedActivity());
        assertTrue(Pushes.players.isEmpty());

        // The session lapsed: the call screen logs in again by itself and opens the door.
        server.expireSessions();
        // The open log count before the lapsed-session unlock, which must add exactly one entry.
        int logs = server.openLogs.size();
        Pushes.send(Pushes.huawei(Pushes.json(Pushes.call("0", LOCK, "13900000144"))));
        PushVideoActivity door = Pushes.opened(PushVideoActivity.class);
        AppRun.click(door, R.id.ly_push_video_unlock);
        Looping.until(() -> Pushes.toasts().contains(door.getString(R.string.open_lock_success)));
        assertEquals(logs + 1, server.openLogs.size());

        // Someone with no right to this lock gets its call: the server refuses to open. The owner logs out first, or
        // the register screen would go straight on to his home and hand back that screen before the stranger's login ends.
        AppRun.reset();
        Pushes.reset();
        new LoginManager(Pushes.app()).logout();
        AppRun.logIn("13900000145");
        Pushes.send(Pushes.huawei(Pushes.json(Pushes.call("0", LOCK, "13900000146"))));
        PushVideoActivity stranger = Pushes.opened(PushVideoActivity.class);
        AppRun.click(stranger, R.id.ly_push_video_unlock);
        Looping.until(() -> Pushes.toasts().contains(stranger.getString(R.string.lock_perm_no)));
        // Still one more than the count before the lapsed-session unlock, so the refused attempt
        // added no open log.
        assertEquals(logs + 1, server.openLogs.size());
    }
}
