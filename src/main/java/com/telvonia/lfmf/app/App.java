package com.telvonia.lfmf.app;

import android.app.Application;

import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.service.baiduservice.LocationHelper;
import com.telvonia.lfmf.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

public class App extends Application {

    private static App instance;

    /** 摄像头正在会话中 */
    public static boolean ready = false;

    /** 摄像头连接服务器的地址 */
    public static List<String> hostAddresses = new ArrayList<>();

    public LocationHelper baiduService;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baiduService = new LocationHelper(getApplicationContext());
    }

    /**
     * 按 RONG_KEY_TYPE（1 线上，0 线下）初始化融云
     */
    public static void initRongCloud() {
        int type = Prefs.getInstance(instance).getInt("RONG_KEY_TYPE", 0);
        RongIM.init(instance, type == 1 ? ServerConfig.RONG_APP_KEY_ONLINE : ServerConfig.RONG_APP_KEY_OFFLINE);
    }
}
