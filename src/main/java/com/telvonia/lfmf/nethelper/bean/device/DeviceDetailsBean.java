/*
 * Holds one lock device's number, alias, install address, master mobile and ifMaster integer, with
 * accessors and a toString listing all six fields. The id lives in mId, but its accessors are
 * getId and setId: code calls getId, while Gson, matching by field name, reads the JSON key mId.
 */
package com.telvonia.lfmf.nethelper.bean.device;

/**
 * describe :门锁设备详情
 */
public class DeviceDetailsBean {
    private String deviceNumber;
    private String mId;
    private String deviceAlias;
    private String installAddress;
    private String masterMobile;
    /**
     * A primitive int, so when Gson finds no ifMaster key it stays 0 rather than null, and that
     * cannot be told apart from a 0 that was sent.
     */
    private int ifMaster;

    @Override
    public String toString() {
        return "DeviceDetailsBean{" +
                "deviceNumber='" + deviceNumber + '\'' +
                ", mId='" + mId + '\'' +
                ", deviceAlias='" + deviceAlias + '\'' +
                ", installAddress='" + installAddress + '\'' +
                ", masterMobile='" + masterMobile + '\'' +
                ", ifMaster=" + ifMaster +
                '}';
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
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

    public String getInstallAddress() {
        return installAddress;
    }

    public void setInstallAddress(String installAddress) {
        this.installAddress = installAddress;
    }

    public String getMasterMobile() {
        return masterMobile;
    }

    public void setMasterMobile(String masterMobile) {
        this.masterMobile = masterMobile;
    }

    public int getIfMaster() {
        return ifMaster;
    }

    public void setIfMaster(int ifMaster) {
        this.ifMaster = ifMaster;
    }
}
