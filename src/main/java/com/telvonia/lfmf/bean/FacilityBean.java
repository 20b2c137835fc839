/*
 * Device list reply; each entry gives the device id, its alias and whether the user is its admin.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of getList: the user's devices.
 */
public class FacilityBean {
    private int success;
    private String msg;
    /**
     * May be null when the user has no devices.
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

    /**
     * ifMaster is 1 for the admin, 0 for a family member.
     */
    public static class DataBean {
        /**
         * Device id, read as getMId().
         */
        private String mId;
        private String deviceAlias;
        /**
         * Plain int flag rather than a boolean, as in the reply.
         */
        private int ifMaster;

        public String getMId() {
            return mId;
        }

        public String getDeviceAlias() {
            return deviceAlias;
        }

        public int getIfMaster() {
            return ifMaster;
        }
    }
}
