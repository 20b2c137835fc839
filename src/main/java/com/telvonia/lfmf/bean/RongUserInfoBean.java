/*
 * Wraps the user-info reply: a success code, a message and a RongUserBean from nethelper.bean.home
 * as data.
 */
package com.telvonia.lfmf.bean;

import com.telvonia.lfmf.nethelper.bean.home.RongUserBean;

/**
 * Reply of getUserInfo as read through CookieGetRequest.
 */
public class RongUserInfoBean {
    private int success;
    private String msg;
    private RongUserBean data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public RongUserBean getData() {
        return data;
    }
}
