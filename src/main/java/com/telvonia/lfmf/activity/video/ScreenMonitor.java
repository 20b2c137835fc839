/*
 * Keeps one shared instance that registers for screen events through the listener package's
 * ScreenMonitor and records whether the screen has been turned off. startMonitor must run before
 * isScreenOn can report anything other than its initial true.
 */
package com.telvonia.lfmf.activity.video;

import android.content.Context;
import android.util.Log;

public class ScreenMonitor {

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static ScreenMonitor instance;
    private boolean screenOn = true;

    public static ScreenMonitor getInstance(){
        if (instance==null){
            instance=new ScreenMonitor();
        }
        return instance;
    }

    public void startMonitor(Context context){
        // Each call builds and registers a new listener object, so calling it twice registers two
        // callbacks.
        com.telvonia.lfmf.listener.ScreenMonitor screenMonitor = new com.telvonia.lfmf.listener.ScreenMonitor(context);
        screenMonitor.register(new com.telvonia.lfmf.listener.ScreenMonitor.ScreenListener() {
            @Override
            public void onScreenOn() {
                Log.d("ScreenMonitor","开屏了");
            }

            @Override
            public void onScreenOff() {
                // This is the only place screenOn changes. onScreenOn and onUserPresent just log,
                // so after the first screen-off, isScreenOn returns false from then on.
                screenOn = false;
                Log.d("ScreenMonitor","锁屏了");
            }

            @Override
            public void onUserPresent() {
                Log.d("ScreenMonitor","解屏了");
            }
        });
    }

    public boolean isScreenOn(){
        return screenOn;
    }
}
