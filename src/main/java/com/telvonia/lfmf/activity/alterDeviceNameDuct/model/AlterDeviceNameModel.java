/*
 * Keeps the Handler and Context the presenter supplies and builds a LoginSender from them plus
 * this class's log tag. setHandler and setContext must run before createRequest, or the sender
 * receives nulls.
 */
package com.telvonia.lfmf.activity.alterDeviceNameDuct.model;

import android.content.Context;
import android.os.Handler;

import com.telvonia.lfmf.http.LoginSender;

/**
 * Description:修改设备模型层
 */
public class AlterDeviceNameModel implements AlterDeviceNameModelInterface {

    private final static String TAG = "Fsh_M_AlterDeviceNameA---";

    private Handler handler;

    private Context context;

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void modifyName(String deviceId, String deviceName) {
    }

    @Override
    public LoginSender createRequest() {
        // Each call builds a fresh sender.
        return new LoginSender(context, handler, TAG);
    }
}
