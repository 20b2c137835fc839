/*
 * Takes a parsed call push and either opens the video page or posts a notification, and also shows
 * notifications for in-app message counts. handlePush drops a push whose random value equals the
 * last one handled. It then acts only on call types "0" and "1" sent under five minutes ago. With
 * the screen on it launches PushVideoActivity, and with it off it posts a notification.
 * cachePushData runs before either path, because the activity and showNotification read the call
 * back from Prefs. The singleton shares screenOn, the screen monitor and a static notification id,
 * and each public step returns this so finish() can be chained.
 */
package com.telvonia.lfmf.activity.video.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.activity.HomeActivity;
import com.telvonia.lfmf.activity.video.ActivityStackManager;
import com.telvonia.lfmf.activity.video.PushVideoActivity;
import com.telvonia.lfmf.audio.PlayUtils;
import com.telvonia.lfmf.bean.CountMessage;
import com.telvonia.lfmf.config.SpConfig;
import com.telvonia.lfmf.listener.ScreenMonitor;
import com.telvonia.lfmf.rong.bean.MiExtBean;
import com.telvonia.lfmf.rong.reciver.NotificationNewBroadcastReceiver;
import com.telvonia.lfmf.util.DateUtils;
import com.telvonia.lfmf.util.Prefs;
import com.google.gson.Gson;
import com.umeng.socialize.utils.ContextUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：根据获取的推送类型进行推送消息的分发和处理
 */
public class PushMessageHandler {

    /**
     * Seeded with the current epoch seconds truncated to int and incremented after each notify, so
     * notifications in one process get distinct ids. The id also serves as their PendingIntent
     * request codes.
     */
    private static int notificationId = (int) (System.currentTimeMillis() / 1000);

    private static final String TAG = "MessageUtils";

    /**
     * Written by the monitor callbacks and overwritten by a direct PowerManager read on every
     * push.
     */
    private boolean screenOn = true;

    /**
     * Created and registered once, with the application context, on the first push that passes the
     * duplicate check.
     */
    private ScreenMonitor screenMonitor;

    private PushMessageHandler() {
        Log.e(TAG, "-----------初始化推送处理Utils--------");
    }

    //静态内部类的单例
    private static class MessageHandlerHolder {
        /**
         * The holder class is initialised by the JVM only on the first getInstance call, which
         * makes creation lazy and thread-safe without locking.
         */
        private static PushMessageHandler INSTANCE = new PushMessageHandler();
    }

    public static PushMessageHandler getInstance() {
        return MessageHandlerHolder.INSTANCE;
    }

    /**
     * 处理推送消息：亮屏时打开视频页面，锁屏时显示通知
     */
    public PushMessageHandler handlePush(Context context, MiExtBean miExtBean) {
        // Returning this instead of throwing keeps a chained finish() call working.
        if (miExtBean == null) {
            Log.d(TAG, "Msg:推送解析出错了-->解析成类出错 ");
            return this;
        }

        int rand = miExtBean.getRandom();
        // A repeat of the last random value is treated as the same push arriving again. For
        // example, a second delivery with random 42 after 42 was handled stops here. The
        // comparison uses the in-memory SpConfig field, and the Prefs write only records it.
        if (rand == SpConfig.PUSH_RANDOM) {
            Log.e(TAG, "---------推送Random有值了说明其他推送送达啦，当前处理中断--------");
            return this;
        } else {
            SpConfig.PUSH_RANDOM = rand;
            Prefs.getInstance(context).putValue("RONG_RANDOM_TYPE", rand);
        }

        Log.e(TAG, "----接收到推送内容--->" + miExtBean.toString());
        String mBrand = Build.BRAND.trim().toUpperCase();//厂商
        String alert = miExtBean.getTitle();
        //根据 callType 去分析请求返回的类型，执行对应的操作

        if (screenMonitor == null) {
            screenMonitor = new ScreenMonitor(context.getApplicationContext());
            screenMonitor.register(new ScreenMonitor.ScreenListener() {
                @Override
                public void onScreenOn() {
                    screenOn = true;
                    Log.e(TAG, "开屏了");
                }

                @Override
                public void onScreenOff() {
                    screenOn = false;
                    Log.e(TAG, "锁屏了");
                }

                @Override
                public void onUserPresent() {
                    Log.e(TAG, "解屏了");
                }
            });
        }
        // The receiver only hears later changes, so the state is read again for every push, as
        // register() does for the first one.
        screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();

        // Any other call type, or a sendTime five or more minutes old, falls through and does
        // nothing. For example, a push sent seven minutes ago is ignored.
        if (("0".equals(miExtBean.getCallType()) || "1".equals(miExtBean.getCallType())) && isSendTimeValid(miExtBean.getSendTime())) {
            if (screenOn) {
                //判断一下自己是否在当前页面
                if (ActivityStackManager.getInstance().isActivityRunning(PushVideoActivity.class) && ActivityStackManager.getInstance().isTopActivity(PushVideoActivity.class)) {
                    Log.e("push_video", " PushVideoActivity是否在运行--->true");
                    // When the app's process is already in the foreground, this push is neither
                    // cached nor shown. The page is only refreshed and relaunched from the
                    // background.
                    if (!isAppForeground(context)) {
                        cachePushData(context, miExtBean);
                        EventBus.getDefault().post("PushVideo");
                        Intent intent = new Intent(context, PushVideoActivity.class);
                        // NEW_TASK is needed because the context here need not be an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {
                    if (ActivityStackManager.getInstance().isActivityRunning(HomeActivity.class)) {
                        Log.e("push_video", " HomeActivity是否在运行--->true");
                        // Posting "VidePlay" reaches any HomeActivity subscriber before the video
                        // page is started.
                        EventBus.getDefault().post("VidePlay");
                    }
                    // Caching must precede startActivity so the page reads this call and not a
                    // previous one.
                    cachePushData(context, miExtBean);
                    Log.e(TAG, "notFity: 开始推送消息");
                    Intent intent = new Intent(context, PushVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                // Caching comes first because showNotification reads Push_Data_Bean back into the
                // notification's intents.
                cachePushData(context, miExtBean);
                Log.e(TAG, "notFity: 锁屏状态");
                if (ActivityStackManager.getInstance().isActivityRunning(HomeActivity.class)) {
                    Log.e("push_video", " HomeActivity是否在运行--->true");
                    EventBus.getDefault().post("VidePlay");
                }
                if (ActivityStackManager.getInstance().isActivityRunning(PushVideoActivity.class)) {
                    Log.e("push_video", " PushVideoActivity是否在运行--->true");
                    // Any open video pages are closed before the notification is posted.
                    ActivityStackManager.getInstance().finishActivitiesOfClass(PushVideoActivity.class);
                }
                // These action strings let the receiver tell call-push taps and dismissals apart
                // from message-count ones.
                showNotification("notification_clicked", "notification_cancelled", context, miExtBean.getTitle());
            }
        }
        return this;
    }


    /**
     * 处理来自APP内部事件
     */
    public PushMessageHandler handleMessageCount(Context context, CountMessage miExtBean) {
        // Nothing is cached here, so the notification carries whatever Push_Data_Bean last held,
        // or "" if none was stored.
        showNotification("messageCount_clicked", "messageCount_cancelled", context, miExtBean.getMessage());
        return this;
    }

    /**
     * 流程结束
     */
    public void finish() {
        Log.e(TAG, "-----------推送Utils处理结束--------");
    }


    private static void showNotification(String clickAction, String cancelAction, Context context, String text) {
        Intent clicIntent = new Intent(context, NotificationNewBroadcastReceiver.class);
        clicIntent.setAction(clickAction);
        // "type" carries the id this notification will be posted under, because notify() uses
        // notificationId before incrementing it.
        clicIntent.putExtra("type", notificationId);
        // Each notification carries the call cached for it, and its PendingIntents use its id as
        // the request code, so a later notification does not take over an earlier one's.
        String pushData = Prefs.getInstance(context).getString("Push_Data_Bean", "");
        clicIntent.putExtra("Push_Data_Bean", pushData);
        // Click and cancel intents share the request code but differ in action, so they resolve to
        // two separate PendingIntents. FLAG_ONE_SHOT lets each fire once.
        PendingIntent pendingIntentClick = PendingIntent.getBroadcast(context, notificationId, clicIntent, PendingIntent.FLAG_ONE_SHOT);

        //取消的意图
        Intent canIntent = new Intent(context, NotificationNewBroadcastReceiver.class);
        canIntent.setAction(cancelAction);
        canIntent.putExtra("type", notificationId);
        canIntent.putExtra("Push_Data_Bean", pushData);
        PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(context, notificationId, canIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The custom layout replaces the standard content, so the text and title are set on the
        // RemoteViews as well.
        RemoteViews rv = new RemoteViews(ContextUtil.getPackageName(), R.layout.notification_layout);
        rv.setTextViewText(R.id.tv_content, text);
        rv.setTextViewText(R.id.title, "来福魔方");
        rv.setImageViewBitmap(R.id.iv_icon, BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_app));

        builder.setContentTitle((CharSequence) "来福魔方");
        builder.setSmallIcon(R.drawable.icon_app)
                .setContent(rv);

        // From API 26 a notification must name a channel, and the same id is created further down.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("PUSH_NOTIFY_ID");
        } else {
            builder.setAutoCancel(true);
        }

        builder.setContentIntent(pendingIntentClick)
                .setDeleteIntent(pendingIntentCancel);

        Notification notification = builder.build();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every notification is harmless.
            NotificationChannel channel = new NotificationChannel("PUSH_NOTIFY_ID", "sxcwd", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);  //设置lockScreen 中的可见性

            mNotificationManager.createNotificationChannel(channel);
            // On API 26+ auto-cancel is added to the existing flags. Below that, the assignment
            // replaces all flags with FLAG_INSISTENT, which repeats the sound until the
            // notification is handled, and the builder's auto-cancel bit does not survive it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            notification.flags = Notification.FLAG_INSISTENT;
        }

        if (mNotificationManager != null) {
            //发送通知
            mNotificationManager.notify(notificationId++, notification);
        }
    }


    /**
     * Starts audio playback and stores the call twice: as one JSON blob and as separate fields.
     * TUI_PUSH_RECORD_DATA is the local receipt time in milliseconds, not the send time.
     */
    private static void cachePushData(Context context, MiExtBean miExtBean) {
        //开启一下音乐
        PlayUtils.getInstance().startPlay(context);
        String jsonStr = new Gson().toJson(miExtBean);//对象转
        Prefs.getInstance(context).putValue("Push_Data_Bean", jsonStr);
        // CameraViewerActivity (opened by a push tap) and CameraViewerVoidActivity read the call
        // under SpConfig's Mi_MSG_* keys, and the push receipt under TUI_PUSH_RECORD_*.
        Prefs prefs = Prefs.getInstance(context);
        prefs.putValue("CAMERA_STATUS", true);
        prefs.putValue("Mi_MSG_MID", miExtBean.getmId());
        prefs.putValue("Mi_MSG_DEVICE_NUMBER", miExtBean.getDeviceNumber());
        prefs.putValue("Mi_MSG_SENSOR_CODE", miExtBean.getSensorCode());
        prefs.putValue("Mi_MSG_CAMERA_PASSWORD", miExtBean.getCameraPassword());
        prefs.putValue("Mi_MSG_PHONE", miExtBean.getMobile());
        prefs.putValue("Mi_MSG_PHOTO", miExtBean.getPhoto());
        prefs.putValue("Mi_MSG_PermStatusId", miExtBean.getPermStatusId());
        prefs.putValue("Mi_MSG_CALL_TYPE", miExtBean.getCallType());
        prefs.putValue("TUI_PUSH_RECORD_ID", miExtBean.getPushRecordId());
        prefs.putValue("TUI_PUSH_RECORD_DATA", System.currentTimeMillis());
    }


    /**
     * 判断app是否处于前台状态
     */
    private static boolean isAppForeground(Context context) {
        // Scans the running processes for this package at foreground importance, and a null
        // process list counts as background.
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos) {
            // Matching processName to the package name checks only the app's main process.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断 sendTime 是否小于 当前时间的 5分钟之前，小于则不处理
     */
    private static boolean isSendTimeValid(String sendTime) {
        // Five minutes is already too old. A push 4 minutes old returns true, and one 5 minutes
        // old returns false.
        long minutesSinceTime = DateUtils.getMinutesSinceTime(sendTime);
        if (minutesSinceTime >= 5) {
            Log.e(TAG, " > 5 不执行---getSendTime()" + sendTime);
            return false;
        } else {
            return true;
        }
    }
}
