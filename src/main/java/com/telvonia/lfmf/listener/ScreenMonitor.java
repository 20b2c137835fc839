/*
 * Reports screen-on, screen-off and user-present events to a single ScreenListener. register
 * stores the listener, registers the inner receiver on the application context for those three
 * actions, and then reports the current on/off state once through PowerManager. After that, the
 * receiver forwards each broadcast to the stored listener. unregister removes the receiver and
 * clears the listener. The no-argument constructor leaves context and screenReceiver null, so
 * register and unregister need an instance built with a Context.
 */
package com.telvonia.lfmf.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenMonitor {
    private Context context;
    private ScreenReceiver screenReceiver;
    private ScreenListener listener;

    public ScreenMonitor() {
    }

    public ScreenMonitor(Context context) {
        this.context = context;
        screenReceiver = new ScreenReceiver();
    }


    /**
     * screen状态广播接收者
     */
    private class ScreenReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                listener.onUserPresent();
            }
        }

    }

    /**
     * 开始监听screen状态
     *
     * @param listener
     */
    public void register(ScreenListener listener) {
        // The listener is stored before the receiver is registered and before notifyScreenState,
        // because both the receiver and notifyScreenState read this field.
        this.listener = listener;
        registerScreenReceiver();
        notifyScreenState();
    }

    /**
     * 立即主动获取一次屏幕状态
     */
    private void notifyScreenState() {
        PowerManager manager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // The current state can only be on or off, so the initial report never calls
        // onUserPresent.
        boolean isScreenOn = manager.isScreenOn();
        if (isScreenOn) { // 开屏
            if (listener != null) {
                listener.onScreenOn();
            }
        } else { // 锁屏
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }

    /**
     * 停止screen状态监听
     */
    public void unregister() {
        // The receiver has to be removed through the same application context it was registered
        // on. Android throws IllegalArgumentException if it is not currently registered, for
        // example when unregister runs twice.
        context.getApplicationContext().unregisterReceiver(screenReceiver);
        listener = null;
    }

    /**
     * 注册screen状态广播接收者
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.getApplicationContext().registerReceiver(screenReceiver,
                filter);
    }

    public interface ScreenListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

}
