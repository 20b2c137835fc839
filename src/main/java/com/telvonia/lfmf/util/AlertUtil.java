package com.telvonia.lfmf.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单提示：以系统 Toast 显示一行文字
 * <p>
 * Callers pass an Activity or the application context, so the message is a Toast rather than a
 * dialog. One Toast is shared, so a new message replaces the one on screen instead of queueing
 * behind it. The three names are the ones the screens use.
 */
public class AlertUtil {

    private static Toast toast;

    private AlertUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void show(Context context, String message) {
        // A null context or message shows nothing.
        if (context == null || message == null) {
            return;
        }
        if (toast != null) {
            // Cancel the Toast on screen first, so the new one replaces it at once.
            toast.cancel();
        }
        // The application context keeps the shared Toast from holding on to a finished activity.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        // Toast needs a thread with a Looper, in practice the main thread.
        toast.show();
    }

    public static void showAlert(Context context, String message) {
        show(context, message);
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }
}
