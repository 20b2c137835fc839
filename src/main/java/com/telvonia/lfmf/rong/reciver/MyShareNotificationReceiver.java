/*
 * Overrides RongCloud's notification callbacks without doing any processing. Arrival returns true
 * and a click returns false, and these booleans are all that the RongCloud base receiver gets back
 * from this class.
 */
package com.telvonia.lfmf.rong.reciver;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class MyShareNotificationReceiver extends PushMessageReceiver {
    private static MediaPlayer mediaPlayer = null;
    public static Vibrator rongVibrator;
    public static MediaPlayer rongMediaPlayer;
    private static int type = (int) (System.currentTimeMillis() / 1000);
    private final String TAG = "Fsh_M_Sea---";
    private boolean isScreen = true;

    /**
     * The arrival override is marked as needing API level 26 (Android O) or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage notificationMessage) {
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage notificationMessage) {
        return false;
    }
}
