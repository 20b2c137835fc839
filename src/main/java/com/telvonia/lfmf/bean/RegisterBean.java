/*
 * Holds the registration reply: a success code, a message and one DataBean with a username, a
 * password, a numeric passType and a device id. These values are read back for the following
 * login.
 */
package com.telvonia.lfmf.bean;

/**
 * Reply of reg: the credentials the app logs in with afterwards.
 */
public class RegisterBean {
    private int success;
    private String msg;
    private DataBean data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        /**
         * Kept as a plain String, exactly as the reply sent it.
         */
        private String password;
        private int passType;
        private String deviceId;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public int getPassType() {
            return passType;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
