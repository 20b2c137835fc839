/*
 * Serializable holder for six payment parameters, all kept as strings. They are set together
 * through the constructor and one at a time through setters. Values are stored exactly as passed,
 * with no format or null checks, so the timestamp stays text.
 */
package com.telvonia.lfmf.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or removing a field changes it, and instances serialized earlier can then no longer be read
 * back.
 */
public class PayBean implements Serializable {

    private String weChatPartnerId;
    private String weChatPrepayId;
    private String weChatPackage;
    private String weChatNonceStr;

    public String getWeChatNonceStr() {
        return weChatNonceStr;
    }

    public void setWeChatNonceStr(String weChatNonceStr) {
        this.weChatNonceStr = weChatNonceStr;
    }

    /**
     * These two fields are declared after the nonce accessors but belong to the same set of six
     * that the constructor assigns.
     */
    private String weChatTimestamp;
    private String weChatSign;

    /**
     * The only constructor; all six parameters are Strings, so swapping two arguments still
     * compiles. Keep the order: partner id, prepay id, package, nonce, timestamp, sign.
     */
    public PayBean(String weChatPartnerId, String weChatPrepayId, String weChatPackage, String weChatNonceStr,
                   String weChatTimestamp, String weChatSign) {
        this.weChatPartnerId = weChatPartnerId;
        this.weChatPrepayId = weChatPrepayId;
        this.weChatPackage = weChatPackage;
        this.weChatNonceStr = weChatNonceStr;
        this.weChatTimestamp = weChatTimestamp;
        this.weChatSign = weChatSign;
    }

    public String getWeChatPartnerId() {
        return weChatPartnerId;
    }

    public void setWeChatPartnerId(String weChatPartnerId) {
        this.weChatPartnerId = weChatPartnerId;
    }

    public String getWeChatPrepayId() {
        return weChatPrepayId;
    }

    public void setWeChatPrepayId(String weChatPrepayId) {
        this.weChatPrepayId = weChatPrepayId;
    }

    public String getWeChatPackage() {
        return weChatPackage;
    }

    public void setWeChatPackage(String weChatPackage) {
        this.weChatPackage = weChatPackage;
    }

    public String getWeChatTimestamp() {
        return weChatTimestamp;
    }

    public void setWeChatTimestamp(String weChatTimestamp) {
        this.weChatTimestamp = weChatTimestamp;
    }

    public String getWeChatSign() {
        return weChatSign;
    }

    public void setWeChatSign(String weChatSign) {
        this.weChatSign = weChatSign;
    }
}
