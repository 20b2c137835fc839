package com.telvonia.lfmf.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

/**
 * 打开本应用的系统设置页，让用户允许自启动（后台运行）
 * <p>
 * Opens the system's app-details page for this package, where the user reaches the vendor's
 * auto-start and background options. If that page is missing, the general settings open
 * instead. The three names are the ones the screens use.
 */
public class AutoStartHelper {

    private static final String TAG = "AutoStartHelper";

    private AutoStartHelper() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void openAutoStartSettings(Context context) {
        if (context == null) {
            return;
        }
        // This package's app-details page, from which the vendor's auto-start and background
        // options are reached.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-activity context needs NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app details settings page", e);
            // Some builds have no app-details page; the general settings open instead.
            Intent fallback = new Intent(Settings.ACTION_SETTINGS);
            if (!(context instanceof Activity)) {
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(fallback);
            } catch (ActivityNotFoundException ignored) {
                // Neither page exists. The error is only logged and the caller gets no signal.
                Log.e(TAG, "no settings page", ignored);
            }
        }
    }

    public static void openSetting(Context context) {
        openAutoStartSettings(context);
    }

    public static void openSettings(Context context) {
        openAutoStartSettings(context);
    }
}
