/*
 * Registers the device with Tencent XG push, with debug output on, when the startup task runs.
 */
package com.telvonia.lfmf.activity.video.setup;

import android.util.Log;

import com.telvonia.lfmf.task.core.BaseInitTask;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XgPushInitTask extends BaseInitTask {
    @Override
    public void init() {
        XGPushConfig.enableDebug(context,true);
        // Registration is asynchronous. The callback only logs the returned token or the error
        // code and message, and stores neither.
        XGPushManager.registerPush(context,new XGIOperateCallback(){
            @Override
            public void onSuccess(Object data,int flag){
                Log.e("TPush", "注册成功，设备token为：" + data);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }
}
