/*
 * Wi-Fi change reply; data carries the commandId that is then polled with commandStatus to learn
 * the outcome.
 */
package com.telvonia.lfmf.bean;

import com.telvonia.lfmf.nethelper.bean.device.SetWifiResultBean;

/**
 * Reply of modifyWifi; data.commandId is polled with commandStatus.
 */
public class ModifyDeviceWifiBean {
    private int success;
    private String msg;
    /**
     * May be null on a failed reply.
     */
    private SetWifiResultBean data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public SetWifiResultBean getData() {
        return data;
    }
}
