package com.telvonia.lfmf.bean;

/**
 * Reply of modifyMaster (hand the admin role to a family member).
 */
public class ModifyMasterBean {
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
