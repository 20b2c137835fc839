package com.telvonia.lfmf.jobs.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.testing.AppRun;
import com.telvonia.lfmf.testing.Looping;
import com.telvonia.lfmf.testing.TestServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.LfmfServer;

/**
 * Drives the home-service, wallet and promotion screens as a user does: users of their own (mobiles
 * the stand-in server has not seen, so tests of other parts in the same JVM change nothing here),
 * the screen each tap opens, and what the app shows in toasts, dialogs and web pages.
 */
final class Services {

    /**
     * Seeded from the clock and shared by every helper, so mobiles and ids stay distinct within
     * one JVM.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    private Services() {
    }

    static LfmfServer server() {
        return TestServer.get();
    }

    /** A mobile no user has; its SMS login registers a new user with the server's starting wallet. */
    static String freshMobile() {
        // Eleven digits, e.g. SEQ 42 gives "13760000042"; the 1376 prefix never collides with
        // userWithLocks' 1377.
        return String.format("1376%07d", SEQ.incrementAndGet());
    }

    /** A registered user owning one lock in each of the given estates. */
    static LfmfServer.User userWithLocks(String... estateIds) {
        LfmfServer server = server();
        int n = SEQ.incrementAndGet();
        LfmfServer.User u = new LfmfServer.User();
        u.userId = "USV" + n;
        u.mobile = String.format("1377%07d", n);
        u.nickname = "Resident" + n;
        u.photo = "avatar/demo.png";
        u.password = "pw-sv-" + n;
        u.groupId = "G" + u.userId;
        // The server object is locked so that its maps are not changed while it serves a request.
        synchronized (server) {
            server.users.put(u.userId, u);
            for (String estateId : estateIds) {
                LfmfServer.Device d = new LfmfServer.Device();
                d.mId = "MSV" + SEQ.incrementAndGet();
                // Drops the 3-letter "MSV" prefix, e.g. "MSV123" gives "89123".
                d.deviceNumber = "89" + d.mId.substring(3);
                d.deviceAlias = "Door " + estateId;
                d.sensorCode = "CAM" + d.deviceNumber;
                d.cameraPassword = "cam";
                d.batteryLevel = 80;
                d.wifiInitStatus = 1;
                d.masterUserId = u.userId;
                d.estateId = estateId;
                server.devices.put(d.mId, d);
            }
        }
        return u;
    }

    /** Logs in by SMS code and opens the home screen the login leads to. */
    static HomeActivity home(String mobile) throws Exception {
        return AppRun.open(AppRun.logIn(mobile));
    }

    /** Taps a tab of the home screen's bottom bar and lets its fragment load. */
    static void tab(HomeActivity home, int id) throws Exception {
        AppRun.click(home, id);
        // Runs the main looper 500 ms ahead so the tab's delayed work runs.
        idle(home, 500);
    }

    static void idle(Activity activity, long ms) {
        // Moves the looper's clock forward and runs every task that falls due in that time.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the screen the activity (or one of its fragments) started last. */
    static <T extends Activity> T next(Activity from) throws Exception {
        // Taking the intent consumes it, so a second call opens the next started screen or fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return AppRun.open(intent);
    }

    /** Waits until the list shows at least n rows (header and footer rows included). */
    static ListView rows(Activity activity, int id, int n) throws Exception {
        ListView list = activity.findViewById(id);
        // The list may get its adapter only after the reply, so a null adapter counts as not ready
        // yet.
        Looping.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        return list;
    }

    /** Drags the list's refresh layout upwards, as a user pulls up at the end of a list. */
    static void pullUp(View refreshLayout) {
        long t = android.os.SystemClock.uptimeMillis();
        // A 500 px upward drag, from y 600 to y 100, with the three events 50 ms apart.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Taps the view that shows the text (or the nearest parent that takes taps). */
    static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // If no view on the way up has a listener, the topmost view is clicked anyway.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // Exact match of the whole text; the first hit depth-first wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The latest dialog, once it is showing and is not the home screen's update prompt. */
    static Dialog dialog(String shows) throws Exception {
        // Requiring the text keeps an unrelated dialog, such as the update prompt, from being
        // returned.
        Looping.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(shows));
        return ShadowDialog.getLatestDialog();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Empty TextViews are skipped, so the list holds only visible words, depth-first.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The address the screen's web view was last told to load. */
    static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The title of the page at the address, as the stand-in server serves it. */
    static String pageTitle(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // "\A" as delimiter reads the whole stream as one token; an empty page throws here.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // (?s) lets .* cross lines, and the greedy prefix means the last <title> wins; with no
            // title, the whole page comes back unchanged.
            return html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        }
    }
}
