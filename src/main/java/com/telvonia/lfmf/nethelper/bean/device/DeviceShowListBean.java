/*
 * Holds a device's alias, its ifMaster integer and two separate ids, mId through getId and setId
 * and mid through getMid and setMid, plus a toString of all four. Gson maps the keys mId and mid
 * case-sensitively to different fields, so each getter returns only its own field's value.
 */
package com.telvonia.lfmf.nethelper.bean.device;

/**
 * describe :设备管理 列表 设备
 */
public class DeviceShowListBean {
    private String mId;
    private String deviceAlias;
    private String mid;
    private int ifMaster;

    @Override
    public String toString() {
        return "DeviceShowListBean{" +
                "mId='" + mId + '\'' +
                ", deviceAlias='" + deviceAlias + '\'' +
                ", mid='" + mid + '\'' +
                ", ifMaster=" + ifMaster +
                '}';
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getIfMaster() {
        return ifMaster;
    }

    public void setIfMaster(int ifMaster) {
        this.ifMaster = ifMaster;
    }
}
