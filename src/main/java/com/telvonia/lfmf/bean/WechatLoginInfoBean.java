package com.telvonia.lfmf.bean;

/**
 * Reply of third/wechatLoginInfo.
 */
public class WechatLoginInfoBean {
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

    /**
     * bindedMobile is 1 when the account already has a mobile number.
     */
    public static class DataBean {
        private String userId;
        private int bindedMobile;
        private String mobile;

        public String getUserId() {
            return userId;
        }

        public int getBindedMobile() {
            return bindedMobile;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
