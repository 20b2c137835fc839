package com.telvonia.lfmf.nethelper.bean.home;

/**
 * Latest app version: status 0 optional update, 1 forced, 2 up to date.
 */
public class VersionBean {
    /**
     * Only 0, 1 and 2 are given a meaning.
     */
    private int status;
    private String versionNum;
    private String versionUrl;

    public int getStatus() {
        return status;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public String getVersionUrl() {
        return versionUrl;
    }
}
