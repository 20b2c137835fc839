package com.telvonia.lfmf.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.RegisterActivity;
import com.telvonia.lfmf.util.ClickUtil;
import com.telvonia.lfmf.util.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.LfmfServer;

/** Drives the app as a user does: the register screen's SMS login, and the screen it opens next. */
public final class AppRun {

    private AppRun() {
    }

    /**
     * Forgets the app's static state left by an earlier test in this JVM (the Prefs file, the
     * double-click guard), as a freshly started app process would; call it in each test's set-up.
     */
    public static void reset() throws Exception {
        Field preferences = Prefs.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000L);
    }

    /** Clicks a view after the app's double-click guard has let time pass. */
    public static void click(Activity activity, int id) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1100));
        activity.findViewById(id).performClick();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Grants what the guide asks for, as a user does in the system settings. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The user answers the system's permission dialog the activity opened last, granting what it asks for or not,
     * and the dialog hands its result back; returns the permissions it asked for.
     */
    public static String[] answerPermissionDialog(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(asked.requestedPermissions[i]);
        }
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return asked.requestedPermissions;
    }

    /** Logs in by SMS code through the register screen (its terms box starts ticked); returns the Intent of the screen it opens. */
    public static Intent logIn(String mobile) throws Exception {
        final LfmfServer server = TestServer.get();
        grantPermissions();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_login_phone, mobile);
        String before = server.smsCode(mobile);
        click(register, R.id.tbtn_login_time);
        Looping.until(() -> server.smsCode(mobile) != null && !server.smsCode(mobile).equals(before));
        type(register, R.id.et_login_smscode, server.smsCode(mobile));
        click(register, R.id.ll_login_start);
        Looping.until(() -> shadowOf(register).peekNextStartedActivity() != null);
        return shadowOf(register).getNextStartedActivity();
    }

    /** The text of the latest toast: the app's own toasts carry it in tv_custom_toast_msg. */
    public static String lastToast() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (shown.isEmpty()) {
            return null;
        }
        View view = shown.get(shown.size() - 1).getView();
        TextView text = view == null ? null : (TextView) view.findViewById(R.id.tv_custom_toast_msg);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Starts the screen an Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
