package com.telvonia.lfmf.bean;

/**
 * Reply of the grant-status and quick-grant requests on an incoming call (and of family/del); code is shown after msg on failure.
 */
public class DelFamilyBean {
    private int success;
    /**
     * A String code, shown after msg on failure.
     */
    private String code;
    private String msg;

    public int getSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
