package com.telvonia.lfmf.task.core;

import android.content.Context;

import com.telvonia.lfmf.app.App;

import java.util.List;

/**
 * 启动初始化任务
 * <p>
 * One piece of start-up work, done in {@link #init()}. TaskQueue runs tasks one by one at idle
 * time through TaskRunner; TaskScheduler orders a list of them so that each task comes after
 * the tasks it names in {@link #getDependencies()}, and puts main-thread tasks before the others.
 */
public abstract class BaseInitTask {

    /**
     * The application, for the SDKs a task sets up. Taken when the task is made, so tasks must be
     * made after the application has been created.
     */
    protected Context context = App.getInstance();

    /**
     * 执行初始化
     */
    public abstract void init();

    /**
     * 是否跳过：true 时 TaskRunner 不执行它，TaskScheduler 也不看它的依赖。默认不跳过
     */
    public boolean isIgnored() {
        // Override to skip a task. TaskRunner asks this each time it runs the task.
        return false;
    }

    /**
     * 需要先执行的任务类，没有时返回 null 或空列表。默认没有
     */
    public List<Class<? extends BaseInitTask>> getDependencies() {
        // null and an empty list both mean no dependencies.
        return null;
    }

    /**
     * 是否必须在主线程执行。默认是
     */
    public boolean isMainThread() {
        // Returning false changes only where TaskScheduler puts the task in the order.
        return true;
    }
}
