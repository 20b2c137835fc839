package com.telvonia.lfmf.bean;

/**
 * The installed app's version, compared with the server's.
 */
public class VersionBean {
    /**
     * Distinct from nethelper.bean.home.VersionBean, which VersionUpdateBean uses for the server's
     * side.
     */
    private int oldCode;
    private String oldVer;

    public void setOldCode(int oldCode) {
        this.oldCode = oldCode;
    }

    public String getOldVer() {
        return oldVer;
    }

    public void setOldVer(String oldVer) {
        this.oldVer = oldVer;
    }
}
