package com.telvonia.lfmf.bean;

/**
 * Reply of the SMS code request.
 */
public class MsgBean {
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
