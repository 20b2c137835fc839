/*
 * Holds the device-list response: a default mId plus the list of devices, each a DevideListBean.
 * NetDemoActivity reads only the list, checks it for null and uses its first entry.
 */
package com.telvonia.lfmf.activity.test.entity;

import java.io.Serializable;
import java.util.List;

public class DeviceBean implements Serializable {
    private String defaultMId;
    private List<DevideListBean> devices;

    public String getDefaultMId() {
        return defaultMId;
    }

    public void setDefaultMId(String defaultMId) {
        this.defaultMId = defaultMId;
    }

    public List<DevideListBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DevideListBean> devices) {
        this.devices = devices;
    }

    @Override
    public String toString() {
        // devices is printed through List.toString, which calls each DevideListBean's own
        // toString.
        return "DeviceBean{" +
                "defaultMId='" + defaultMId + '\'' +
                ", devices=" + devices +
                '}';
    }
}
