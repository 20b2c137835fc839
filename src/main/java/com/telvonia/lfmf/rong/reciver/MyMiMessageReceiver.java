/*
 * Extends RongCloud's Xiaomi receiver to handle Xiaomi notifications and registration itself. An
 * arriving notification's content is parsed into NewMiBean, and its app data string is parsed into
 * MiExtBean. Then all of the app's notifications are cleared and the bean goes to
 * PushMessageHandler. A successful register command caches "MI" and the reg id in the
 * "RongPushAppConfig" preferences and sends "MI|" plus the id to RongCloud's PushService. Both
 * steps are skipped when the same id is already cached, and the cache is emptied if the hand-off
 * throws. The register-result callback broadcasts the command and result code to the app.
 */
package com.telvonia.lfmf.rong.reciver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.telvonia.lfmf.activity.video.push.PushMessageHandler;
import com.telvonia.lfmf.rong.bean.MiExtBean;
import com.telvonia.lfmf.rong.bean.NewMiBean;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.rong.push.platform.mi.MiMessageReceiver;
import io.rong.push.rongpush.PushService;

import java.util.List;

public class MyMiMessageReceiver extends MiMessageReceiver {
    private static final String TAG = "MiMessageReceiver";
    private static Vibrator vibrator;
    public static Vibrator miVibrator;
    public static MediaPlayer miMediaPlayer;
    /**
     * Id from the last successful register command on this instance. This is the value that is
     * cached and sent to PushService.
     */
    private String mRegId;
    private boolean isScreen = true;

    public MyMiMessageReceiver() {
        Log.v(TAG, "onReceivePassThroughMessage is called. ");
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Pass-through messages are only logged here and are not routed to PushMessageHandler.
        Log.v(TAG, "onReceivePassThroughMessage is called11111. " + message.toString());

    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        String content = message.getContent();
        // The content is a JSON envelope whose app data field is itself a JSON string, which is
        // why Gson runs a second time on it.
        NewMiBean miBean = new Gson().fromJson(content, NewMiBean.class);
        MiExtBean myInfoBean = new Gson().fromJson(miBean.getAppData(), MiExtBean.class);
        //清除所有消息
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only the one that just
        // arrived, before the push is handled.
        notificationManager.cancelAll();
        Log.v(TAG, "--------------------MiPushMessage---------------------> " + miBean.getAppData());
        PushMessageHandler.getInstance().handlePush(context, myInfoBean).finish();
    }

    /**
     * 判断当前应用程序处于前台还是后台
     **/
    public boolean isAppOnForeground(Context context) {
        // The process list is scanned for a process with foreground importance whose name equals
        // the package name exactly. A null list returns false.
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }

        return true;
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.e("MIIIIIIIIIII", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only the first command argument is used, and a null or empty list gives null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0, compared as a long, is treated as success. Other codes only log.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                SharedPreferences sharedPreferences = context.getSharedPreferences("RongPushAppConfig", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // If the cache already belongs to MI and holds this id, the method returns before
                // committing or notifying PushService. For example, cached "abc" with new id "abc"
                // stops here, while new id "xyz" overwrites the token and is sent.
                if (sharedPreferences.getString("pushType", "").equals("MI")) {
                    String token = sharedPreferences.getString("token", "");
                    if (token.equals(mRegId)) {
                        return;
                    }
                    editor.putString("token", mRegId);
                } else {
                    Log.d(TAG, "write to cache.");
                    editor.putString("pushType", "MI");
                    editor.putString("token", mRegId);
                }
                // commit writes synchronously, so the cache is persisted before PushService is
                // contacted.
                editor.commit();
                Log.e(TAG, "send to pushService.");
                try {
                    Intent newintent = new Intent(context, PushService.class);
                    newintent.setAction("io.rong.push.intent.action.REGISTRATION_INFO");
                    // The push type and id are joined with a bar, for example "MI|xyz".
                    newintent.putExtra("regInfo", "MI|" + mRegId);
                    PushService.enqueueWork(context, newintent);
                } catch (Exception exception) {
                    // Resetting both values to empty means the next register callback no longer
                    // matches the "MI" branch. It then writes the cache and tries the hand-off
                    // again.
                    editor.putString("pushType", "");
                    editor.putString("token", "");
                    editor.commit();
                    Log.e(TAG, "SecurityException. Failed to send token to PushService.");
                }
            } else {
                Log.e(TAG, "Failed to get register id from MI." + message.getResultCode());
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        broadcastToApp(context, message.getCommand(), message.getResultCode());
    }

    /**
     * Sends an implicit broadcast with action THIRD_PARTY_PUSH_STATE that carries pushType "MI",
     * the SDK command name as "action", and the numeric result code.
     */
    private void broadcastToApp(Context context, String action, long resultCode) {
        Intent intent = new Intent();
        intent.setAction("io.rong.push.intent.THIRD_PARTY_PUSH_STATE");
        intent.putExtra("pushType", "MI");
        intent.putExtra("action", action);
        intent.putExtra("resultCode", resultCode);
        context.sendBroadcast(intent);
    }
}
