/*
 * Holds one family member of a device as read-only fields: master and regStatus are int flags,
 * while the ids, nickname, photo and mobile are strings.
 */
package com.telvonia.lfmf.nethelper.bean.device;

/**
 * A family member of a device (family/list); master 1 is the admin, regStatus 1 is registered.
 */
public class FamilyListBean {
    private String id;
    /**
     * Stays 0 when never set, so a missing flag reads as not admin here and not registered in
     * regStatus.
     */
    private int master;
    private int regStatus;
    private String nickname;
    private String familyId;
    private String familyUserId;
    private String photo;
    private String mobile;

    public String getId() {
        return id;
    }

    public int getMaster() {
        return master;
    }

    public int getRegStatus() {
        return regStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getFamilyUserId() {
        return familyUserId;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMobile() {
        return mobile;
    }
}
