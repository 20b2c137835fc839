/*
 * Pairs a defaultMId string with a list of DeviceInfoListBean entries; toString prints the list
 * through each entry's own toString. When the devices key is missing, the list stays null rather
 * than empty, so it must be checked before iterating.
 */
package com.telvonia.lfmf.nethelper.bean.device;

import java.util.List;

public class DeviceInfoBean {

    private String defaultMId;
    private List<DeviceInfoListBean> devices;

    public String getDefaultMId() {
        return defaultMId;
    }

    @Override
    public String toString() {
        return "DeviceInfoBean{" +
                "defaultMId='" + defaultMId + '\'' +
                ", devices=" + devices +
                '}';
    }

    public void setDefaultMId(String defaultMId) {
        this.defaultMId = defaultMId;
    }

    public List<DeviceInfoListBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceInfoListBean> devices) {
        this.devices = devices;
    }

}
