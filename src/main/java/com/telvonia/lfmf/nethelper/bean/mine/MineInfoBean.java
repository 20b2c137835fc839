/*
 * Holds the user's profile as read-only fields: photo, nickname, mobile and an int real-name
 * status.
 */
package com.telvonia.lfmf.nethelper.bean.mine;

/**
 * The user's profile (userInfo).
 */
public class MineInfoBean {
    private String photo;
    private String nickname;
    private String mobile;
    private int realnameStatus;

    public String getPhoto() {
        return photo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRealnameStatus() {
        return realnameStatus;
    }
}
