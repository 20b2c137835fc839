package com.telvonia.lfmf.bean;

/**
 * Reply of the promotion rank list request; only success and msg are read.
 */
public class GeneralizeRankBean {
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
