package com.telvonia.lfmf.nethelper.bean.home;

/**
 * A user as shown in Rong chats; photo is relative to COMMON_IMG_URL.
 */
public class RongUserBean {
    private String userId;
    private String nickname;
    /**
     * Relative; prefix it with COMMON_IMG_URL before loading.
     */
    private String photo;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }
}
