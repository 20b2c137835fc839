/*
 * Carries a single pushType string, which stays null until setPushType is called.
 */
package com.telvonia.lfmf.bean;

public class NotifyBean {

    private String pushType;

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }
}
