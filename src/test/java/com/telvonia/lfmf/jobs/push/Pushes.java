package com.telvonia.lfmf.jobs.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.video.ActivityStackManager;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import stubserver.LfmfServer;

/** What the push services hand the app, through their stand-ins' receivers, and what a device plays. */
final class Pushes {

    /**
     * Unseeded, so call ids differ from run to run.
     */
    private static final Random RANDOM = new Random();
    /** The ringtones the app created, newest last. */
    static final List<MediaPlayer> players = new ArrayList<>();

    private Pushes() {
    }

    /**
     * A fresh process: no app screens on the stack, no event subscribers, work queues or Rong unread counts kept
     * from an earlier app;
     * the device can play the app's ringtone (the host plays no sound files of its own).
     */
    static void reset() throws Exception {
        // Clearing the default instance makes the next EventBus.getDefault() build a new bus,
        // without subscribers from an earlier test's screens.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // RongIM's instance outlives a test, so its unread maps are emptied by hand.
        for (String kept : new String[]{"unreadCounts", "unreadObservers"}) {
            Field rong = RongIM.class.getDeclaredField(kept);
            rong.setAccessible(true);
            ((Map<?, ?>) rong.get(RongIM.getInstance())).clear();
        }
        // JobIntentService keeps its work enqueuers in a static map; clearing it stops an enqueuer
        // bound to an earlier app from being reused.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // ShadowMediaPlayer needs media info for a data source before it will play it; the
        // ringtone is given 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.telvonia.lfmf/" + R.raw.voip_call),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Every player created from now on is recorded, so ringing() can look at the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Field stack = ActivityStackManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        // A new stack is set rather than the old one cleared, since it may never have been
        // created.
        stack.set(null, new Stack<Activity>());
        players.clear();
    }

    /** The call screens opened so far are gone (as after the user closed them), and so are their ringtones. */
    static void callScreensClosed() throws Exception {
        Field stack = ActivityStackManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        Stack<?> screens = (Stack<?>) stack.get(null);
        if (screens != null) {
            // The home screen stays; every other screen on the stack counts as a call screen. The
            // stack is null if the manager never made one.
            screens.removeIf(screen -> !(screen instanceof HomeActivity));
        }
        players.clear();
    }

    /** The main thread's own traffic (frames, input), after each of which the device runs idle-time work. */
    static void frames(int count) {
        // An empty message is posted before each idle so the queue has traffic, after which
        // idle-time work runs, once per frame.
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            main.post(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A doorbell call as the server pushes it (MiExtBean), sent now, with a new dedupe value. */
    static Map<String, Object> call(String callType, String deviceNumber, String visitor) {
        Map<String, Object> m = new LinkedHashMap<>();
        LfmfServer.Device device = TestServer.get().deviceByNumber(deviceNumber);
        m.put("mId", device.mId);
        m.put("sensorCode", device.sensorCode);
        m.put("cameraPassword", device.cameraPassword);
        m.put("deviceNumber", deviceNumber);
        m.put("mobile", visitor);
        m.put("photo", "head/" + visitor + ".jpg");
        m.put("callType", callType);
        // nextInt gives 0 to 999,999,999, so the dedupe value is 1 to 1,000,000,000, never 0.
        m.put("random", 1 + RANDOM.nextInt(1_000_000_000));
        m.put("permStatusId", "PS" + RANDOM.nextInt(1_000_000));
        m.put("pushRecordId", "PR" + RANDOM.nextInt(1_000_000));
        m.put("sendTime", String.valueOf(System.currentTimeMillis()));
        m.put("title", visitor + " is at the door");
        return m;
    }

    static String json(Object o) {
        return new Gson().toJson(o);
    }

    static void send(Intent intent) throws Exception {
        app().sendBroadcast(intent);
        Looping.until(() -> true);
    }

    static Intent huawei(String payload) {
        // Huawei hands the payload over as UTF-8 bytes, not as a string.
        return new Intent("com.huawei.android.push.intent.RECEIVE")
                .putExtra("msg_data", payload.getBytes(StandardCharsets.UTF_8));
    }

    /** A Xiaomi pass-through message (MiReceiver). */
    static Intent xiaomiPassThrough(String payload) {
        return new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("passThrough", 1).putExtra("content", payload);
    }

    /** A Xiaomi notification through Rong's Xiaomi channel (MyMiMessageReceiver): the call rides as appData. */
    static Intent xiaomiArrived(Map<String, Object> call) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", "Lfmf");
        m.put("content", call.get("title"));
        // The call is JSON nested as a string inside the JSON content, so it is encoded twice.
        m.put("appData", json(call));
        return new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").putExtra("content", json(m));
    }

    /** A Rong IM message whose extra is the call, as the server sends it to a running app. */
    static void rong(Map<String, Object> call) throws Exception {
        TextMessage text = TextMessage.obtain(String.valueOf(call.get("title")));
        text.setExtra(json(call));
        RongIM.getInstance().deliver(Message.obtain("1", Conversation.ConversationType.SYSTEM, text));
        Looping.until(() -> true);
    }

    /** The screen the app started last, checked to be the given one, opened as the system would. */
    static <T extends Activity> T opened(Class<T> screen) throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // The helper fails if nothing started, as well as if another screen started, and names
        // what did start.
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        return AppRun.open(intent);
    }

    /** Picks once / a week / a month in the grant sheet the call screen shows. */
    static void choose(int option) {
        // The option is the view id of the button in the sheet.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The texts of the app's own toasts (ErrorToast, SuccessToast) shown so far. */
    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(app()).getShownToasts()) {
            // System toasts and toasts without the app's message view are skipped.
            TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_custom_toast_msg);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    static boolean ringing() {
        // Only the newest player counts; older ringtones are not looked at.
        return !players.isEmpty() && shadowOf(players.get(players.size() - 1)).getState() == ShadowMediaPlayer.State.STARTED;
    }
}
