/*
 * Reply wrapping one device's details in a DeviceInfoListBean.
 */
package com.telvonia.lfmf.bean;

import com.telvonia.lfmf.nethelper.bean.device.DeviceInfoListBean;

/**
 * Reply of getDeviceInfo: one device of the user.
 */
public class DeviceDetailIfoBean {
    private int success;
    private String msg;
    /**
     * May be null on a failed reply.
     */
    private DeviceInfoListBean data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DeviceInfoListBean getData() {
        return data;
    }
}
