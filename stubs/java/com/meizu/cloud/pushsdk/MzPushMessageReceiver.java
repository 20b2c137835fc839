/*
 * Stand-in for Meizu push's receiver (an outside push service, not served by any registry): a
 * BroadcastReceiver that hands what a test or a run sends to the app's callbacks. Intent action
 * "com.meizu.flyme.push.intent.MESSAGE" with String extra "method" naming the event:
 * "message" (String extra "message"), "notification_arrived" / "notification_clicked" /
 * "notification_deleted" (String extras "content", "selfDefineContentString", int
 * "notifyId"), "register" (String "pushId"), "unregister" (boolean "success"), "push_status",
 * "sub_tags", "sub_alias".
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Each broadcast reaches at most one branch, and the register and unregister branches each call
 * two callbacks, the plain one first and then the status one. Every status object is built empty
 * here, so none of the intent's extras reach it, while the SDK's status classes carry a result
 * code and message.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.meizu.flyme.push.intent.MESSAGE".equals(intent.getAction())) {
            return;
        }
        String method = intent.getStringExtra("method");
        if ("message".equals(method)) {
            onMessage(context, intent.getStringExtra("message"));
        } else if ("notification_arrived".equals(method)) {
            onNotificationArrived(context, notification(intent));
        } else if ("notification_clicked".equals(method)) {
            onNotificationClicked(context, notification(intent));
        } else if ("notification_deleted".equals(method)) {
            onNotificationDeleted(context, notification(intent));
        } else if ("register".equals(method)) {
            onRegister(context, intent.getStringExtra("pushId"));
            onRegisterStatus(context, new RegisterStatus());
        } else if ("unregister".equals(method)) {
            onUnRegister(context, intent.getBooleanExtra("success", false));
            onUnRegisterStatus(context, new UnRegisterStatus());
        } else if ("push_status".equals(method)) {
            onPushStatus(context, new PushSwitchStatus());
        } else if ("sub_tags".equals(method)) {
            onSubTagsStatus(context, new SubTagsStatus());
        } else if ("sub_alias".equals(method)) {
            onSubAliasStatus(context, new SubAliasStatus());
        }
    }

    private static MzPushMessage notification(Intent intent) {
        return new MzPushMessage(intent.getStringExtra("content"),
                intent.getStringExtra("selfDefineContentString"), intent.getIntExtra("notifyId", 0));
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onMessage(Context context, String message);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }
}
