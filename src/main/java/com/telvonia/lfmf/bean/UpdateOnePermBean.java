package com.telvonia.lfmf.bean;

/**
 * Reply of perm/newUpdateOnePerm; nothing in it is read.
 */
public class UpdateOnePermBean {
    /**
     * Envelope only, like SaveRepairBean; no data field is declared.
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
