package com.telvonia.lfmf.bean;

/**
 * Reply of logout; nothing in it is read.
 */
public class LogoutBean {
    /**
     * There are no setters. Neither field is read.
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
