/*
 * Describes one device entry: alias, number, estate and house, battery level, several integer
 * status values, camera password, sensor code and master mobile, with a getter and setter per
 * field. It holds two separate id fields, mId and mid, which Gson treats as distinct,
 * case-sensitive keys. getId returns mId and getMid returns mid, so the two can hold different
 * values.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class DeviceInfoListBean {
    /**
     * Filled only by the JSON key mId and read through getId, not getMid.
     */
    private String mId;
    private String deviceAlias;
    private String deviceNumber;
    /**
     * deviceStatus and the other int fields below are primitives, so an absent key leaves them at
     * 0, which cannot be told apart from a 0 that was sent.
     */
    private int deviceStatus;
    private String estateId;
    private String estateName;
    private String houseNumber;
    /**
     * setBatteryLevel stores any int; this class enforces no range.
     */
    private int batteryLevel;
    /**
     * ifDefault and ifShared are ints, not booleans, so tests on them must compare numbers, such
     * as ifDefault == 1, rather than use them as conditions.
     */
    private int ifDefault;
    private int ifShared;
    private int userType;
    private String cameraPassword;
    private String sensorCode;
    private int applyStatus;
    private int wifiInitStatus;
    private String masterMobile;
    /**
     * Independent of mId: only the key mid fills it, and only getMid and setMid touch it.
     */
    private String mid;

    @Override
    public String toString() {
        // Prints all fields in declaration order; null strings appear as 'null' inside quotes, and
        // ints print as plain numbers.
        return "DeviceInfoListBean{" +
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

    /**
     * Returns mId; code that needs the mid field must call getMid instead.
     */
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

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
