/*
 * Sets up analytics and sharing at startup. It enables SDK logging, leaves uncaught exceptions to
 * the app, initialises with the app key and channel for a phone device, selects the normal
 * scenario, and registers the WeChat and QQ credentials.
 */
package com.telvonia.lfmf.activity.video.setup;

import com.telvonia.lfmf.task.core.BaseInitTask;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class UmengInitTask extends BaseInitTask {
    @Override
    public void init() {
        UMConfigure.setLogEnabled(true);//友盟统计日志
        MobclickAgent.setCatchUncaughtExceptions(false);
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        //微信平台配置
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }
}
