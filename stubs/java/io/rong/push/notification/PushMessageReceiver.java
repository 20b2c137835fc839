/*
 * Stand-in for RongCloud push's notification receiver (an outside push service, not served by any
 * registry): a BroadcastReceiver that hands what a test or a run sends to the app's callbacks.
 * Intent actions "io.rong.push.intent.MESSAGE_ARRIVED" and "io.rong.push.intent.MESSAGE_CLICKED",
 * String extra "pushType" (a PushType name; RONG when absent). Other actions, such as
 * "io.rong.push.intent.THIRD_PARTY_PUSH_STATE" (whose "pushType" is a short channel name like "MI"),
 * reach no callback.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"io.rong.push.intent.MESSAGE_ARRIVED".equals(intent.getAction())
                && !"io.rong.push.intent.MESSAGE_CLICKED".equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra("pushType");
        PushType pushType = type == null ? PushType.RONG : PushType.valueOf(type);
        if ("io.rong.push.intent.MESSAGE_ARRIVED".equals(intent.getAction())) {
            // The message is always empty; RongCloud's receiver passes one read from the push.
            onNotificationMessageArrived(context, pushType, new PushNotificationMessage());
        } else if ("io.rong.push.intent.MESSAGE_CLICKED".equals(intent.getAction())) {
            onNotificationMessageClicked(context, pushType, new PushNotificationMessage());
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType,
                                                         PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType,
                                                         PushNotificationMessage message);
}
