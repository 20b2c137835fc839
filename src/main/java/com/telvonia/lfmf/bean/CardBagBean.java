package com.telvonia.lfmf.bean;

/**
 * Reply of the card bag request; only msg is read.
 */
public class CardBagBean {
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
