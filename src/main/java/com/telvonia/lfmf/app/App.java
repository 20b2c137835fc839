/*
 * Application object created before any screen. onCreate stores the singleton, builds the location
 * helper and starts the start-up tasks in the order TaskScheduler.sort returns; tasks found in
 * TaskScheduler.getSortedTasks go to a TaskQueue started at the end, the rest each get their own
 * thread. initRongCloud uses the stored instance, so it only works after onCreate has run.
 */
package com.telvonia.lfmf.app;

import android.app.Application;

import com.telvonia.lfmf.activity.video.setup.ServerIpResolver;
import com.telvonia.lfmf.activity.video.setup.UmengInitTask;
import com.telvonia.lfmf.activity.video.setup.XgPushInitTask;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.service.baiduservice.LocationHelper;
import com.telvonia.lfmf.task.TaskQueue;
import com.telvonia.lfmf.task.core.BaseInitTask;
import com.telvonia.lfmf.task.core.TaskRunner;
import com.telvonia.lfmf.task.graph.TaskScheduler;
import com.telvonia.lfmf.util.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;

public class App extends Application {

    /**
     * Null until onCreate runs.
     */
    private static App instance;

    /** 摄像头正在会话中 */
    public static boolean ready = false;

    /** 摄像头连接服务器的地址: the XLink hosts that ServerIpResolver resolves at start */
    public static List<String> hostAddresses = com.telvonia.lfmf.activity.video.setup.ServerIpResolver.resolvedHosts;

    /**
     * Built in onCreate with the application context.
     */
    public LocationHelper baiduService;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the start-up tasks and initRongCloud can reach the app through getInstance.
        instance = this;
        baiduService = new LocationHelper(getApplicationContext());
        // 启动任务：友盟、信鸽注册等被依赖和主线程任务在主线程空闲时逐个执行，其余（摄像头服务器地址解析）在子线程执行
        TaskQueue startTasks = new TaskQueue();
        // The sorted list is walked in order; the membership check below decides for each task
        // where it runs.
        for (BaseInitTask task : TaskScheduler.sort(Arrays.<BaseInitTask>asList(new UmengInitTask(), new XgPushInitTask(),
                new ServerIpResolver()), new ArrayList<Class<? extends BaseInitTask>>())) {
            if (TaskScheduler.getSortedTasks().contains(task)) {
                startTasks.enqueue(task);
            } else {
                // Each thread is named after its task class, for example "ServerIpResolver".
                new Thread(new TaskRunner(task), task.getClass().getSimpleName()).start();
            }
        }
        // Started only after every queued task has been added.
        startTasks.start();
    }

    /**
     * 按 RONG_KEY_TYPE（1 线上，0 线下）初始化融云
     */
    public static void initRongCloud() {
        // A missing key reads as 0, and any value other than 1 also selects the offline key.
        int type = Prefs.getInstance(instance).getInt("RONG_KEY_TYPE", 0);
        RongIM.init(instance, type == 1 ? ServerConfig.RONG_APP_KEY_ONLINE : ServerConfig.RONG_APP_KEY_OFFLINE);
    }
}
