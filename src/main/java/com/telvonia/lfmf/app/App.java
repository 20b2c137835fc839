package com.telvonia.lfmf.app;

import android.app.Application;

import com.telvonia.lfmf.activity.video.setup.ServerIpResolver;
import com.telvonia.lfmf.activity.video.setup.UmengInitTask;
import com.telvonia.lfmf.activity.video.setup.XgPushInitTask;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.service.baiduservice.LocationHelper;
import com.telvonia.lfmf.task.TaskQueue;
import com.telvonia.lfmf.task.core.BaseInitTask;
import com.telvonia.lfmf.task.graph.TaskScheduler;
import com.telvonia.lfmf.util.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;

public class App extends Application {

    private static App instance;

    /** 摄像头正在会话中 */
    public static boolean ready = false;

    /** 摄像头连接服务器的地址: the XLink hosts that ServerIpResolver resolves at start */
    public static List<String> hostAddresses = com.telvonia.lfmf.activity.video.setup.ServerIpResolver.resolvedHosts;

    public LocationHelper baiduService;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baiduService = new LocationHelper(getApplicationContext());
        // 启动任务：友盟、信鸽注册、摄像头服务器地址解析，在主线程空闲时逐个执行
        TaskQueue startTasks = new TaskQueue();
        for (BaseInitTask task : TaskScheduler.sort(Arrays.<BaseInitTask>asList(new UmengInitTask(), new XgPushInitTask(),
                new ServerIpResolver()), new ArrayList<Class<? extends BaseInitTask>>())) {
            startTasks.enqueue(task);
        }
        startTasks.start();
    }

    /**
     * 按 RONG_KEY_TYPE（1 线上，0 线下）初始化融云
     */
    public static void initRongCloud() {
        int type = Prefs.getInstance(instance).getInt("RONG_KEY_TYPE", 0);
        RongIM.init(instance, type == 1 ? ServerConfig.RONG_APP_KEY_ONLINE : ServerConfig.RONG_APP_KEY_OFFLINE);
    }
}
