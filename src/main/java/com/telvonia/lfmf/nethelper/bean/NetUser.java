/*
 * Holds the user from the login reply as read-only fields with getters; toString prints every
 * field except token.
 */
package com.telvonia.lfmf.nethelper.bean;

/**
 * The user in the login reply; photo is relative to COMMON_IMG_URL, token is the Rong token.
 */
public class NetUser {
    private String userId;
    private String groupId;
    private String nickname;
    private String photo;
    /**
     * Left out of toString, unlike the other four fields.
     */
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "NetUser{" +
                "userId='" + userId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
