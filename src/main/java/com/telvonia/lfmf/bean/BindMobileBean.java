package com.telvonia.lfmf.bean;

/**
 * Reply of third/bindMobile (bind a mobile number to a QQ or WeChat account).
 */
public class BindMobileBean {
    /**
     * There are no setters. success and msg default to 0 and null.
     */
    private int success;
    private String msg;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
