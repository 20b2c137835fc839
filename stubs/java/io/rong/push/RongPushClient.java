/* Stand-in for RongCloud's push client (see io.rong.imkit.RongIM): it clears the app's notifications. */
package io.rong.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class RongPushClient {

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** The SDK reports a Huawei notification click to RongCloud's servers; there are none here. */
    public static void recordHWNotificationEvent(Intent intent) {
    }
}
