package com.telvonia.lfmf.jobs.device;

import com.telvonia.lfmf.testing.AppRun;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.testing.*;
import com.telvonia.lfmf.zxing.activity.QrcodeCaptureActivity;

import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import stubserver.LfmfServer;

/** What the device tests share: the app's start, the scanner fed a camera frame, gestures, toasts, dialogs. */
final class Ui {

    private Ui() {
    }

    /** Logs the user in through the register screen and starts the Home screen it opens. */
    static ActivityController<HomeActivity> home(LfmfServer.User user) throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, AppRun.logIn(user.mobile)).setup();
    }

    /** Logs in and waits until the device panel shows the text (a lock's name). */
    static HomeActivity panel(LfmfServer.User user, String shows) throws Exception {
        HomeActivity home = home(user).get();
        // The lock's name appears only after the device list has loaded.
        Looping.until(() -> shows(home, shows));
        return home;
    }

    static boolean shows(Activity a, String text) {
        return ScreenPrinter.texts(a).contains(text);
    }

    static void print(String label, Activity a) {
        System.out.println("== " + label + ": " + ScreenPrinter.texts(a));
    }

    static void waitToast(String text) throws Exception {
        Looping.until(() -> text.equals(AppRun.lastToast()));
    }

    static int toasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
    }

    /** Lets time pass on the main looper, a second at a time, until done (at most the given seconds). */
    static void advance(int seconds, Callable<Boolean> done) throws Exception {
        // done is checked before each step, and there are at most `seconds` steps. Each step
        // drains queued work, then sleeps 40 ms of real time so background replies can land, then
        // moves the main looper's clock one second on.
        for (int i = 0; i < seconds && !done.call(); i++) {
            Looping.until(() -> true);
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Taps an item of the panel's "+" menu. */
    static void menu(HomeActivity home, int item) {
        AppRun.click(home, R.id.iv_videp_play_add);
        dialog().findViewById(item).performClick();
    }

    /** The Intent of a screen of the class the activity started (among those not looked at yet), or null. */
    static Intent started(Activity from, Class<?> screen) {
        Intent found = null;
        // Drains every started Intent and keeps the last match. Non-matching ones are used up too
        // and will not be seen by later calls. An Intent without a component never matches.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            found = screen.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? i : found;
        }
        return found;
    }

    /** Waits until the activity has started a screen of the class; returns its Intent. */
    static Intent next(Activity from, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        // The one-element array lets the lambda hand its result out.
        Looping.until(() -> (found[0] = started(from, screen)) != null);
        return found[0];
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /** Runs the scanner the host started for a result, its camera seeing a QR code of the text, and hands the result back. */
    static void scan(Activity host, String text) throws Exception {
        // The host must already have started the scanner for a result; otherwise there is nothing
        // to read here.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<QrcodeCaptureActivity> scanner = Robolectric.buildActivity(QrcodeCaptureActivity.class, asked.intent).setup();
        QrcodeCaptureActivity capture = scanner.get();
        SurfaceView surface = capture.findViewById(R.id.sv_qrcode_capture_preview);
        // A copy is iterated because surfaceCreated may change the callback list.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceCreated(surface.getHolder());
        }
        // Reads the preview size the scanner's frames are expected in; the probe is released at
        // once.
        android.hardware.Camera probe = android.hardware.Camera.open();
        android.hardware.Camera.Size size = probe.getParameters().getPreviewSize();
        probe.release();
        // the preview frame (NV21): the QR code's modules on its luminance plane
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size luminance plane followed by half as many chroma bytes. For 640 × 480
        // that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            int x = i % size.width, y = i / size.width;
            // Chroma is 128, neutral. Luminance is 0 on dark modules and 255 everywhere else.
            frame[i] = (byte) (y >= size.height ? 128 : x < side && y < side && code.get(x, y) ? 0 : 255);
        }
        capture.onPreviewFrame(frame, null);
        Looping.until(capture::isFinishing);
        scanner.pause().stop().destroy();
        shadowOf(host).receiveResult(asked.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Drags the slider's thumb to its far end and lets go. */
    static void slide(View slider) {
        // Starts 5 px inside the left edge and ends 5 px past the right edge, so the thumb reaches
        // the far end.
        drag(slider, 5, slider.getHeight() / 2f, slider.getWidth() + 5, slider.getHeight() / 2f);
    }

    /** Scrolls the list to its end and pulls it up inside its refresh layout (load more). */
    static void pullUp(ViewGroup refresh, ListView list) throws Exception {
        // The list must be scrolled to its last row for an upward pull to count as load-more.
        list.setSelection(list.getAdapter().getCount() - 1);
        Looping.until(() -> true);
        // An upward drag of 300 px inside the refresh layout.
        drag(refresh, 100, 400, 100, 100);
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t and are 50 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the latest dialog's visible views. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only non-empty texts are collected. Nothing below a group that is not visible is read.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The lock's next command on the server after the given number of earlier ones (the app is not run meanwhile). */
    static LfmfServer.Command command(LfmfServer server, String mId, int before) throws Exception {
        // Tries up to 1000 times, 10 ms apart, which is about 10 s. It skips `before` of this
        // lock's commands, in the order the server's map yields them.
        for (int i = 0; i < 1000; i++, Thread.sleep(10)) {
            synchronized (server) {
                int n = 0;
                for (LfmfServer.Command c : server.commands.values()) {
                    if (c.mId.equals(mId) && ++n > before) {
                        return c;
                    }
                }
            }
        }
        throw new AssertionError("the server got no command for " + mId);
    }
}
