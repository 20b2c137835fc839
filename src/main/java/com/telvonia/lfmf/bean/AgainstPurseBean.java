package com.telvonia.lfmf.bean;

/**
 * Reply of promotion/switchWallet (move promotion reward into the wallet).
 */
public class AgainstPurseBean {
    /**
     * There are no setters. An unset success reads 0 and msg null.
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
