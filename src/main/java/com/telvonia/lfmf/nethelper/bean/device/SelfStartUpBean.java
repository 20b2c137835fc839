package com.telvonia.lfmf.nethelper.bean.device;

/**
 * Page explaining how to allow auto start on this phone brand.
 */
public class SelfStartUpBean {
    /**
     * The address of a page to show, not a settings action.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
