/*
 * Reacts to the app's own notification intents and tells them apart by action string. An intent
 * with an int "type" extra first cancels the notification with that id. A call-notification click
 * stops media playback, stores the intent's "Push_Data_Bean" in Prefs and opens PushVideoActivity.
 * Dismissing a call notification stops media and clears the stored bean if it matches. A
 * message-count click opens HomeActivity, and dismissing a message-count notice does nothing.
 */
package com.telvonia.lfmf.rong.reciver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.video.PushVideoActivity;
import com.telvonia.lfmf.audio.PlayUtils;
import com.telvonia.lfmf.util.Prefs;

/**
 * 广播接收器：处理通知栏的点击与关闭
 */

public class NotificationNewBroadcastReceiver extends BroadcastReceiver {
    //具体类型
    public static final String TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NotBroadcastReceiver", "onReceive: ");
        String action = intent.getAction();
        // -1 is the default when the extra is missing and means there is nothing to cancel.
        // Otherwise the type value is used as the notification id.
        int type = intent.getIntExtra(TYPE, -1);
        //清除通知;
        if (type != -1) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(type);

        }
        // Actions are compared exactly. An unknown action passes through every branch after the
        // cancel step without any effect.
        if (action.equals("notification_clicked")) {
            //关闭音视频
            PlayUtils.getInstance().destroyMedia();
            Log.e("notification_clicked", "点了");
            // The call screen answers the call this notification was shown for.
            Prefs.getInstance(context).putValue("Push_Data_Bean", intent.getStringExtra("Push_Data_Bean"));

            Intent intentnew = new Intent(context, PushVideoActivity.class);
            // A new-task flag is needed because the activity is started from a receiver Context.
            intentnew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentnew);

        } else if (action.equals("notification_cancelled")) {
            PlayUtils.getInstance().destroyMedia();
            // Dismissing the notification clears the stored "Push_Data_Bean" when it is this
            // notification's call, so a later click-through has no stale data.
            if (TextUtils.equals(Prefs.getInstance(context).getString("Push_Data_Bean", ""), intent.getStringExtra("Push_Data_Bean"))) {
                Prefs.getInstance(context).putValue("Push_Data_Bean", "");
            }
        } else if (action.equals("messageCount_clicked")) {
            Log.e("messageCount_clicked", "点了");

            //打开HomeActivity
            Intent intentnew = new Intent(context, HomeActivity.class);
            // HomeActivity is started in a new task for the same reason, since no Activity context
            // is available here.
            intentnew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentnew);

        } else if (action.equals("messageCount_cancelled")) {
            //消息数量提醒被关闭，无需处理
        }


    }
}
