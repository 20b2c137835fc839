package com.telvonia.lfmf.bean;

/**
 * Reply of insertOrUpdateOnePerm (add or edit a one-time grant).
 */
public class AddOncePermBean {
    /**
     * There are no setters. success reads 0 and msg null when left unset.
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
