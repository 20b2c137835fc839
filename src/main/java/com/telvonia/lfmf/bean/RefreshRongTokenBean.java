package com.telvonia.lfmf.bean;

/**
 * Reply of referToken; on success msg carries the new Rong token.
 */
public class RefreshRongTokenBean {
    private int success;
    /**
     * On success msg holds the token, not a message to show.
     */
    private String msg;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
