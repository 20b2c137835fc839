package com.telvonia.lfmf.bean;

import com.telvonia.lfmf.nethelper.bean.NetUser;

/**
 * Reply of login; data holds the user, group and Rong token.
 */
public class LoginBean {
    private int success;
    private String msg;
    /**
     * This may be null when login fails.
     */
    private NetUser data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public NetUser getData() {
        return data;
    }
}
