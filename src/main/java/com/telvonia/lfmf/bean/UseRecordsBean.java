/*
 * Holds the device use-record reply: a success code, a message and a list of rows. Each row has
 * three int codes (time, user and use type), a user name, a mobile number, and display text and
 * time as Strings.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of the device use record list.
 */
public class UseRecordsBean {
    private int success;
    private String msg;
    /**
     * Has no initializer, so it is null when the reply has no data field.
     */
    private List<DataBean> data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This and userType and useType are raw numeric codes. This bean does not map them to
         * meanings.
         */
        private int timeType;
        private int userType;
        private String userName;
        private int useType;
        private String unlockUserMobile;
        /**
         * This and showTime are Strings, held as text to show rather than values to compute with.
         */
        private String showContent;
        private String showTime;

        public int getTimeType() {
            return timeType;
        }

        public int getUserType() {
            return userType;
        }

        public String getUserName() {
            return userName;
        }

        public int getUseType() {
            return useType;
        }

        public String getUnlockUserMobile() {
            return unlockUserMobile;
        }

        public String getShowContent() {
            return showContent;
        }

        public String getShowTime() {
            return showTime;
        }
    }
}
