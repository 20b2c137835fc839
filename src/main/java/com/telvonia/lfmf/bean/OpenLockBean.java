/*
 * Wraps the open reply. Its data has the same simple name as this class but lives in
 * nethelper.bean.device, which is why the field and getter spell out the full type.
 */
package com.telvonia.lfmf.bean;

/**
 * Reply of open as read through CookieJsonPostRequest.
 */
public class OpenLockBean {
    private int success;
    private String msg;
    private com.telvonia.lfmf.nethelper.bean.device.OpenLockBean data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public com.telvonia.lfmf.nethelper.bean.device.OpenLockBean getData() {
        return data;
    }
}
