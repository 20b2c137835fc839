/*
 * Holds a device-list response: a numeric success flag, a code and message, and a data payload
 * with a default device id and a list of devices. Each device carries estate, house, status,
 * battery, sharing and camera fields. Nested static classes mirror the payload's nesting. Every
 * type relies on the implicit no-argument constructor and setters, so all fields start at null or
 * zero until set. The toString methods recurse through data and the device list, giving one string
 * dump of the whole response.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

public class DeviceDetailBean {

    /**
     * Raw flag; getSuccess exposes the number and isSuccess turns it into a boolean.
     */
    private int success;
    private String code;
    private String msg;
    /**
     * Null until set, and getData returns it as is, so callers must check it before reading
     * devices.
     */
    private DataBean data;

    /**
     * Compares against exactly 1 rather than testing for non-zero: success = 1 gives true, while 2
     * or -1 give false, and an unset bean reads 0 and so false.
     */
    public boolean isSuccess() {
        return 1 == success;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * String concatenation prints a null code, msg or data as the text null instead of throwing,
     * and data adds its own DataBean.toString.
     */
    @Override
    public String toString() {
        return "DeviceDetailBean{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Payload holding the default device id and the device list.
     */
    public static class DataBean {

        /**
         * Stored as given; nothing here checks that it matches any entry in devices.
         */
        private String defaultMId;
        /**
         * May be null or empty; toString then prints null or [] respectively, and otherwise
         * List.toString calls each DevicesBean.toString.
         */
        private List<DevicesBean> devices;

        public String getDefaultMId() {
            return defaultMId;
        }

        public void setDefaultMId(String defaultMId) {
            this.defaultMId = defaultMId;
        }

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "defaultMId='" + defaultMId + '\'' +
                    ", devices=" + devices +
                    '}';
        }

        /**
         * One device entry; the int fields accept any value through their setters, including
         * negatives, and read 0 when never set.
         */
        public static class DevicesBean {

            private int applyStatus;
            /**
             * mId and mid are two distinct fields that differ only in case: getMId and setMId use
             * mId, while getMid and setMid use mid, so the two can hold different values.
             */
            private String mId;
            private String deviceAlias;
            private String deviceNumber;
            private int deviceStatus;
            private String estateId;
            private String estateName;
            private String houseNumber;
            /**
             * Stored with no range check, so any int passed to setBatteryLevel is returned
             * unchanged.
             */
            private int batteryLevel;
            private int ifDefault;
            private int ifShared;
            private int userType;
            private String cameraPassword;
            private String sensorCode;
            private int wifiInitStatus;
            private String masterMobile;
            private String mid;

            public String getMasterMobile() {
                return masterMobile;
            }

            public void setMasterMobile(String masterMobile) {
                this.masterMobile = masterMobile;
            }

            public int getWifiInitStatus() {
                return wifiInitStatus;
            }

            public void setWifiInitStatus(int wifiInitStatus) {
                this.wifiInitStatus = wifiInitStatus;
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

            public String getMId() {
                return mId;
            }

            public void setMId(String mId) {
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

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            /**
             * Prints all 17 fields in an order different from their declaration and wraps String
             * values in single quotes, so a null shows as 'null'. Any field added to the class
             * must be added here by hand.
             */
            @Override
            public String toString() {
                return "DevicesBean{" +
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
    }
}
