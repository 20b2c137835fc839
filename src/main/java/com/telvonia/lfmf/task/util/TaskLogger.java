/*
 * Writes start-up task messages, such as TaskRunner's timings, to the debug log under the tag
 * InitTask.
 */
package com.telvonia.lfmf.task.util;

import android.util.Log;

/**
 * 启动任务日志
 */
public class TaskLogger {

    private static final String TAG = "InitTask";

    private TaskLogger() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
