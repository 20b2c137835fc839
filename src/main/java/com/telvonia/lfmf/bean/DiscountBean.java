package com.telvonia.lfmf.bean;

/**
 * Reply of the discount request; only msg is read.
 */
public class DiscountBean {
    /**
     * There are no setters. An unset msg reads null.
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
