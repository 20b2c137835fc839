/*
 * Feedback reply with only success and msg.
 */
package com.telvonia.lfmf.bean;

/**
 * Reply of savefeedback.
 */
public class FeedBackBean {
    private int success;
    private String msg;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
