/*
 * Counts activity start, resume, pause and stop callbacks across the whole app in static counters
 * when registered as lifecycle callbacks, and answers visibility questions by comparing paired
 * counts. The counters only ever grow, so the answers rely on each start being matched by a stop
 * and each resume by a pause.
 */
package com.telvonia.lfmf.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "APP_MMyLifecycle=======";
    private static int startedCount;
    private static int resumedCount;
    private static int pausedCount;
    private static int stoppedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    /*
     * 有已启动但未停止的 Activity，即可见
     * */
    public static boolean isVisible() {
        // Example: A starts, B starts, A stops gives 2 started and 1 stopped, so the app still
        // counts as visible.
        return startedCount > stoppedCount;
    }

    /*
     * 有已恢复但未暂停的 Activity，即处于前台
     * */
    public static boolean isResumed() {
        return resumedCount > pausedCount;
    }
}
