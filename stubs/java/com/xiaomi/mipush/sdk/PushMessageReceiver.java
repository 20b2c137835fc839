/*
 * Stand-in for Xiaomi push's receiver (an outside push service, not served by any registry): a
 * BroadcastReceiver that hands what a test or a run sends to the app's callbacks.
 * - "com.xiaomi.mipush.RECEIVE_MESSAGE" with String extra "command" (plus "commandArguments", a
 *   String list, and long "resultCode", 0 = success): onCommandResult, and for the "register"
 *   command onReceiveRegisterResult as well.
 * - "com.xiaomi.mipush.RECEIVE_MESSAGE" without "command": int extra "passThrough" 1 gives
 *   onReceivePassThroughMessage, otherwise a clicked notification, onNotificationMessageClicked.
 * - "com.xiaomi.mipush.MESSAGE_ARRIVED": onNotificationMessageArrived.
 * A message's text comes from String extras "content", "topic" and "alias".
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(action) && intent.hasExtra("command")) {
            MiPushCommandMessage command = new MiPushCommandMessage(intent.getStringExtra("command"),
                    intent.getStringArrayListExtra("commandArguments"), intent.getLongExtra("resultCode", 0L));
            onCommandResult(context, command);
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
        } else if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(action)) {
            if (intent.getIntExtra("passThrough", 0) == 1) {
                onReceivePassThroughMessage(context, message(intent));
            } else {
                onNotificationMessageClicked(context, message(intent));
            }
        } else if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(action)) {
            onNotificationMessageArrived(context, message(intent));
        }
    }

    private static MiPushMessage message(Intent intent) {
        return new MiPushMessage(intent.getStringExtra("content"), intent.getStringExtra("topic"),
                intent.getStringExtra("alias"));
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
