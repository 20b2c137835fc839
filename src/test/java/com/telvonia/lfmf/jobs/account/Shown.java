package com.telvonia.lfmf.jobs.account;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvonia.lfmf.testing.TestServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.LfmfServer;

/** What the account screens show besides their own views: the last toast and the open dialog. */
final class Shown {

    /**
     * Only static helpers; never instantiated.
     */
    private Shown() {
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The texts of the dialog on screen, or an empty list when none is showing. */
    static List<String> dialog() {
        // The latest dialog is kept even after dismissal, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            // Texts come depth first in view order, so a confirm dialog reads as "[message,
            // cancel, confirm]".
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * The name of the lock the seeded owner 13900000001 sees first, as the server holds it now. When
     * a test run earlier in this JVM has left the owner without a lock, a lock is bound to him here
     * first, so that he is still a user with a device.
     */
    static String ownersLock() {
        LfmfServer server = TestServer.get();
        synchronized (server) {
            LfmfServer.User owner = server.userByMobile("13900000001");
            // The first match in the map's iteration order wins. The owner counts as the master or
            // as a family member matched by mobile.
            for (LfmfServer.Device device : server.devices.values()) {
                if (owner.userId.equals(device.masterUserId)) {
                    return device.deviceAlias;
                }
                for (LfmfServer.Family member : device.family) {
                    if (owner.mobile.equals(member.mobile)) {
                        return device.deviceAlias;
                    }
                }
            }
            // Once put, later calls find this lock in the loop above, so it is added at most once
            // while it stays bound to him.
            LfmfServer.Device lock = new LfmfServer.Device();
            lock.mId = "M-ACCOUNT-1";
            lock.deviceNumber = "86097001";
            lock.deviceAlias = "Account door";
            lock.masterUserId = owner.userId;
            lock.sensorCode = "CAM86097001";
            lock.cameraPassword = "cam971";
            lock.batteryLevel = 70;
            lock.wifiInitStatus = 1;
            lock.bindDate = System.currentTimeMillis();
            server.devices.put(lock.mId, lock);
            return lock.deviceAlias;
        }
    }

    static void clickInDialog(int id) {
        // A dialog must already have been created, or getLatestDialog gives null here.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Hidden views are skipped together with their children, and empty texts are skipped, so
     * dialog() never holds "".
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
