/*
 * Stand-in for OPPO push's service (com.coloros.mcssdk, an outside push service, not served by any
 * registry): a Service that hands what a test or a run sends to the app's callbacks. Each start
 * Intent carries String extras "messageType" ("command", "app" or "spt") and "content".
 */
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getStringExtra("messageType");
            String content = intent.getStringExtra("content");
            if ("command".equals(type)) {
                processMessage(this, new CommandMessage(content));
            } else if ("app".equals(type)) {
                processMessage(this, new AppMessage(content));
            } else if ("spt".equals(type)) {
                processMessage(this, new SptDataMessage(content));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, CommandMessage message) {
    }

    public void processMessage(Context context, AppMessage message) {
    }

    public void processMessage(Context context, SptDataMessage message) {
    }
}
