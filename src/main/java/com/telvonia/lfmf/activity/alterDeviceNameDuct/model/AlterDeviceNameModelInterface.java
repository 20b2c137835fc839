/*
 * Contract the device-name presenter uses to give the model its Handler and Context and to obtain
 * a login request object.
 */
package com.telvonia.lfmf.activity.alterDeviceNameDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

/**
 * Description:AlterDeviceName模型层
 */
public interface AlterDeviceNameModelInterface {

    void setHandler(Handler handler);

    void setContext(Context context);

    //修改设备
    void modifyName(String deviceId, String deviceName);

    LoginSender createRequest();
}
