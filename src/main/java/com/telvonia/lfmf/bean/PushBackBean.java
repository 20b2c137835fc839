package com.telvonia.lfmf.bean;

/**
 * Reply of pushBack (push arrival report); nothing in it is read.
 */
public class PushBackBean {
    /**
     * Only the common success and msg envelope, as in the other replies.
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
