/*
 * Stand-in for Huawei HMS push's receiver (an outside push service, not served by any registry):
 * a BroadcastReceiver that hands what a test or a run sends to the app's callbacks.
 * - "com.huawei.android.push.intent.REGISTRATION", String extra "device_token": onToken.
 * - "com.huawei.android.push.intent.RECEIVE", byte[] extra "msg_data" (the pass-through payload),
 *   with the Intent's extras as the Bundle: onPushMsg(Context, byte[], Bundle).
 * - "com.huawei.intent.action.PUSH_STATE", boolean extra "push_state": onPushState.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
            onToken(context, intent.getStringExtra("device_token"));
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
            Bundle extras = intent.getExtras();
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), extras == null ? new Bundle() : extras);
        } else if ("com.huawei.intent.action.PUSH_STATE".equals(action)) {
            onPushState(context, intent.getBooleanExtra("push_state", false));
        }
    }

    public void onToken(Context context, String token) {
    }

    /** As in the SDK, the Bundle form hands on to the older form with the token of the Bundle. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        onPushMsg(context, msg, bundle.getString("deviceToken"));
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
