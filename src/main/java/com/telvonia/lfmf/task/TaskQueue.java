package com.telvonia.lfmf.task;

import android.os.Looper;
import android.os.MessageQueue;

import com.telvonia.lfmf.task.core.BaseInitTask;
import com.telvonia.lfmf.task.core.TaskRunner;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 创建串行任务队列。在 start() 之后于空闲时逐个执行 task
 * Create a serial task queue. Execute every task in idle time after start()
 */

public class TaskQueue {

    private Queue<BaseInitTask> pendingTasks = new LinkedList<>();

    // run task in the idle time
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            if (pendingTasks.size() > 0) {
                BaseInitTask task = pendingTasks.poll();
                new TaskRunner(task).run();
            }
            // Returning true keeps the handler for the next idle pass. Once the queue is empty the
            // handler is dropped, so later enqueues need start() again.
            return !pendingTasks.isEmpty();
        }
    };

    public TaskQueue enqueue(BaseInitTask task) {
        pendingTasks.add(task);
        return this;
    }

    public void start() {
        // Needs a Looper on the calling thread, and the tasks run on that thread.
        Looper.myQueue().addIdleHandler(idleHandler);
    }


}
