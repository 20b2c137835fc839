package com.telvonia.lfmf.activity.myFacilityDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

/**
 * 设备列表处理
 */
public interface FacilityModel {
    /**
     * 加载设备列表
     */
    void loadFacilityList();

    /**
     * 创建请求辅助类
     *
     * @return 请求辅助类对象
     */
    LoginSender createRequestHelper();

    /**
     * 设置消息获取处理
     *
     * @param handler 消息处理Handler
     */
    void setHandler(Handler handler);
    /**
     * 设置Context 上下文
     *
     * @param context 上下文
     */
    void setContext(Context context);
}
