/*
 * Wraps the version-control reply. Its data is nethelper.bean.home.VersionBean, not the
 * VersionBean in this package, hence the import.
 */
package com.telvonia.lfmf.bean;

import com.telvonia.lfmf.nethelper.bean.home.VersionBean;

/**
 * Reply of index/getVersionControl as read through CookieGetRequest.
 */
public class VersionUpdateBean {
    private int success;
    private String msg;
    private VersionBean data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public VersionBean getData() {
        return data;
    }
}
