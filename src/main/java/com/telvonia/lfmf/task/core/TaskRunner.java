package com.telvonia.lfmf.task.core;

import android.os.SystemClock;

import com.telvonia.lfmf.task.util.TaskLogger;

/**
 * 在当前线程执行一个任务，并记录耗时
 * <p>
 * An ignored task is skipped. An exception thrown by the task goes on to the caller.
 */
public class TaskRunner implements Runnable {

    private final BaseInitTask task;

    public TaskRunner(BaseInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A null task does nothing and is not an error.
        if (task == null) {
            return;
        }
        String name = task.getClass().getSimpleName();
        if (task.isIgnored()) {
            TaskLogger.log(name + " ignored");
            return;
        }
        // uptimeMillis does not move with wall-clock changes, so the cost stays correct.
        long start = SystemClock.uptimeMillis();
        task.init();
        // Logged only when init() returns; a task that throws leaves no line.
        TaskLogger.log(name + " finished, cost " + (SystemClock.uptimeMillis() - start) + " ms, thread "
                + Thread.currentThread().getName());
    }
}
