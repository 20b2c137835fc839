/*
 * Describes one device entry of the device-list response as plain fields with getters, setters and
 * a toString that lists them. Statuses, flags and levels are ints, while identifiers and text are
 * Strings. NetDemoActivity reads only mId and sensorCode, and only from the first entry.
 */
package com.telvonia.lfmf.activity.test.entity;

import java.io.Serializable;

public class DevideListBean implements Serializable {
    /**
     * mId and mid are two distinct fields because Java names are case-sensitive; getmId and getMid
     * return different values.
     */
    private String mId;
    private String deviceAlias;
    private String deviceNumber;
    /**
     * Int fields are 0 until set, so a stored 0 cannot be told apart from a value that was never
     * filled in.
     */
    private int deviceStatus;
    private String estateId;
    private String estateName;
    private String houseNumber;
    private int batteryLevel;
    private int ifDefault;
    private int ifShared;
    private int userType;
    private String cameraPassword;
    /**
     * Sent as personSensorId in the monitor query that NetDemoActivity makes.
     */
    private String sensorCode;
    private int applyStatus;
    private int wifiInitStatus;
    private String masterMobile;
    private String mid;

    /**
     * The getter keeps the lower-case m of the field name; NetDemoActivity calls this one, not
     * getMid.
     */
    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getEstateId() {
        return estateId;
    }

    public void setEstateId(String estateId) {
        this.estateId = estateId;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getIfDefault() {
        return ifDefault;
    }

    public void setIfDefault(int ifDefault) {
        this.ifDefault = ifDefault;
    }

    public int getIfShared() {
        return ifShared;
    }

    public void setIfShared(int ifShared) {
        this.ifShared = ifShared;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCameraPassword() {
        return cameraPassword;
    }

    public void setCameraPassword(String cameraPassword) {
        this.cameraPassword = cameraPassword;
    }

    public String getSensorCode() {
        return sensorCode;
    }

    public void setSensorCode(String sensorCode) {
        this.sensorCode = sensorCode;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getWifiInitStatus() {
        return wifiInitStatus;
    }

    public void setWifiInitStatus(int wifiInitStatus) {
        this.wifiInitStatus = wifiInitStatus;
    }

    public String getMasterMobile() {
        return masterMobile;
    }

    public void setMasterMobile(String masterMobile) {
        this.masterMobile = masterMobile;
    }

    /**
     * Returns the lower-case mid field, which is independent of the value returned by getmId.
     */
    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields in declaration order. Strings are wrapped in quotes and ints
        // are not, so a null string prints as 'null'.
        return "DevideListBean{" +
                "mId='" + mId + '\'' +
                ", deviceAlias='" + deviceAlias + '\'' +
                ", deviceNumber='" + deviceNumber + '\'' +
                ", deviceStatus=" + deviceStatus +
                ", estateId='" + estateId + '\'' +
                ", estateName='" + estateName + '\'' +
                ", houseNumber='" + houseNumber + '\'' +
                ", batteryLevel=" + batteryLevel +
                ", ifDefault=" + ifDefault +
                ", ifShared=" + ifShared +
                ", userType=" + userType +
                ", cameraPassword='" + cameraPassword + '\'' +
                ", sensorCode='" + sensorCode + '\'' +
                ", applyStatus=" + applyStatus +
                ", wifiInitStatus=" + wifiInitStatus +
                ", masterMobile='" + masterMobile + '\'' +
                ", mid='" + mid + '\'' +
                '}';
    }
}
