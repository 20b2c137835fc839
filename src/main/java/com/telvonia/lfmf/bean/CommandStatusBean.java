package com.telvonia.lfmf.bean;

import com.telvonia.lfmf.nethelper.bean.device.OpenLockStatusBean;

/**
 * Reply of commandStatus; data.status is "SUCCESS", "FAILED" or still pending.
 */
public class CommandStatusBean {
    private int success;
    private String msg;
    /**
     * status is a String, so compare it with equals and not ==.
     */
    private OpenLockStatusBean data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public OpenLockStatusBean getData() {
        return data;
    }
}
