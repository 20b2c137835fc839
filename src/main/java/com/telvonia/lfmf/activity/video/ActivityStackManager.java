/*
 * Keeps one process-wide record of open activities in a static Stack, which addActivity creates on
 * first use and fills in push order, so the last element is the most recent. The other methods
 * look up, test or finish activities by exact runtime class, by reference or all at once.
 * Activities that add themselves call finishActivity from onDestroy to leave the stack. Only
 * isActivityRunning checks for a stack that was never created, so the rest need an addActivity
 * call first.
 */
package com.telvonia.lfmf.activity.video;

import android.app.Activity;
import android.util.Log;

import java.util.Iterator;
import java.util.Stack;

/*********
 * Activity堆栈管理
 */
public class ActivityStackManager {

    /**
     * Static, so every caller shares it whichever instance they hold; null until the first
     * addActivity.
     */
    private static Stack<Activity> activityStack;
    private static ActivityStackManager instance;

    /**
     * Hands out the live stack itself, and null before any activity has been added.
     */
    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    private ActivityStackManager() {

    }

    /**
     * 单一实例
     */
    public static ActivityStackManager getInstance() {
        // Created lazily on the first call; the private constructor leaves this as the only way to
        // get one.
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        Log.d("AppManager", "addActivity: ");
        activityStack.add(activity);
        Log.d("AppManager", "addActivity: --" + activityStack.size());
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity getTopActivity() {
        // lastElement throws NoSuchElementException on an empty stack, so at least one activity
        // must be tracked.
        return activityStack.lastElement();
    }


    /**
     * 查看前台activity
     */
    public boolean isTopActivity(Class<?> cls) {
        // Compares exact runtime classes, so a subclass of cls does not count as being on top.
        return activityStack.lastElement().getClass().equals(cls);
    }

    public void finishTopActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator lets the loop drop entries while walking the stack
                // without a ConcurrentModificationException; every match is removed and finished,
                // not just the first.
                iterator.remove();
                Log.d("push_video", "finishActivity: ");
                activity.finish();
            }
        }
    }

    /**
     * 检测某个Activity是否在运行
     *
     * @param cls Activity类名
     * @return true or false
     */
    public boolean isActivityRunning(Class<?> cls) {
        if (activityStack != null) {
            Log.d("AppManager", "existRun: activityStack ！= null--》" + activityStack.size());
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                Log.d("AppManager", "equals对比:---> " + activity.getClass().getName());
                Log.d("AppManager", "equals对比:---> " + cls.getName());
                if (activity.getClass().equals(cls)) {
                    return true;
                }
            }
        } else {
            Log.d("AppManager", "existRun: activityStack == null");
        }
        return false;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // Finishes by index and then clears, so when those activities later call finishActivity
        // from onDestroy, Stack.remove finds nothing left to remove.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出App
     */
    public void exitApp() {
        try {
            finishAllActivities();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

    public void finishActivity(Activity activity) {
        Log.d("AppManager", "finishActivity: ---AppManager---->");
        if (activity != null) {
            // Stack.remove drops only the first equal entry and leaves the stack unchanged if the
            // activity is absent.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public Activity getActivityByClass(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }
}
