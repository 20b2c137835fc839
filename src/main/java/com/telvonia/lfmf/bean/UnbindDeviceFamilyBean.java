package com.telvonia.lfmf.bean;

/**
 * Reply of family/quitFamaly (a family member leaves a device).
 */
public class UnbindDeviceFamilyBean {
    /**
     * Envelope only; success alone tells whether the member left.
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
