package com.telvonia.lfmf.bean;

/**
 * Reply of insertOrUpdateRepeatPerm (add or edit a periodic grant).
 */
public class AddCustomPermBean {
    /**
     * There are no setters. success and msg keep 0 and null unless the fields are filled.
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
