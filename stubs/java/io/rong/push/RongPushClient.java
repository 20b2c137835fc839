/* Stand-in for RongCloud's push client (see io.rong.imkit.RongIM): it clears the app's notifications. */
package io.rong.push;

import android.app.NotificationManager;
import android.content.Context;

public class RongPushClient {

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
