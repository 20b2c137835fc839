/*
 * Carries only the success code and message of a repair submission.
 */
package com.telvonia.lfmf.bean;

/**
 * Reply of repair/saveRepair.
 */
public class SaveRepairBean {
    private int success;
    private String msg;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
