/*
 * Handles Meizu push SDK callbacks, and most of them only log. When a notification arrives, its
 * self-defined content is parsed as JSON. If it has an "rc" field, that field is decoded again
 * with Gson into a MiRcBean so the ext photo value can be logged. If the notification text
 * contains "自定义消息", the shown notification is cancelled by its id and CameraViewerVoidActivity is
 * started in a new task. isAppOnForeground only picks which log line is written, because both
 * branches start the same activity.
 */
package com.telvonia.lfmf.rong.reciver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telvonia.lfmf.camera.CameraViewerVoidActivity;
import com.telvonia.lfmf.rong.bean.MiRcBean;
import com.google.gson.Gson;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.util.List;

public class MeiZuReceiver extends MzPushMessageReceiver {
    private final String TAG = "MeiZuReceiver";

    @Override
    public void onRegister(Context context, String pushId) {
        Log.e(TAG, "onRegister" + pushId);
    }

    @Override
    public void onMessage(Context context, String s) {
        Log.e(TAG, "onMessage" + s);
        Toast.makeText(context, "1111", Toast.LENGTH_LONG).show();

    }

    /**
     * 通知栏消息回调,用户可通过重写此函数可以自定义接收到魅族推送消息的动作,比如可以发送统计等
     *
     * @param mzPushMessage
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {


        if (mzPushMessage != null) {

            if (mzPushMessage.getSelfDefineContentString() != null) {

                // fastjson turns the custom content into a JSONObject. getString gives null when
                // "rc" is missing, which skips the Gson step below.
                JSONObject jsonObject = JSON.parseObject(mzPushMessage.getSelfDefineContentString());
                String rc = jsonObject.getString("rc");

                if (rc != null) {
                    // The "rc" value is itself a JSON string, so it is decoded a second time. A
                    // null ext yields a null photo rather than a method call on null.
                    MiRcBean miRcBean = new Gson().fromJson(rc, MiRcBean.class);
                    String phone = miRcBean.getExt() != null ? miRcBean.getExt().getPhoto() : null;
                    Log.e(TAG, "phone: " + phone);
                }
                Log.e(TAG, "rc: " + rc);
            }

        }

        // This is a substring test on the notification body. A matching message has its tray
        // notification removed by notify id before the activity opens, so the entry does not
        // remain once the screen is shown.
        if (mzPushMessage.getContent().contains("自定义消息")) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(mzPushMessage.getNotifyId());
            try {

            if (isAppOnForeground(context)) {
                //跳进应用
                Intent intent = new Intent(context, CameraViewerVoidActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called with a
                // receiver Context, not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Log.e(TAG, "前台跳");

            } else {
             //开始一个自定义的activity
                Intent intent = new Intent(context, CameraViewerVoidActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Log.e(TAG, "后台跳");
            }
        } catch (Exception e) {
                // A failure to start the activity is printed and swallowed, so the callback still
                // returns normally.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        Log.e(TAG, "onNotificationClicked");
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        Log.e(TAG, "onNotificationDeleted");
    }

    @Deprecated
    @Override
    public void onUnRegister(Context context, boolean b) {
        Log.e(TAG, "onUnRegister");
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus mzPushSwitchStatus) {
        Log.e(TAG, "onPushStatus");
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus mzRegisterStatus) {
        Log.e(TAG, "onRegisterStatus");
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus mzUnRegisterStatus) {
        Log.e(TAG, "onUnRegisterStatus");
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus mzSubTagsStatus) {
        Log.e(TAG, "onSubTagsStatus");
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus mzSubAliasStatus) {
        Log.e(TAG, "onSubAliasStatus");
    }

    /**
     * 判断当前应用程序处于前台还是后台
     **/
    public boolean isAppOnForeground(Context context) {
        // ActivityManager is taken from the application context. The app counts as foreground only
        // if a running process has foreground importance and a process name equal to the package
        // name. A null process list counts as background.
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // equals needs the exact package name, so a secondary process named like
            // "package:remote" does not match.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }




}
