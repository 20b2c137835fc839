package com.telvonia.lfmf.rong.bean;

/**
 * Rong options of a Huawei notification: {"rc":{"ext":{"pushType":...}}}.
 */
public class HuaweiNotifyBean {
    /**
     * Holds the "rc" object of the notification options.
     */
    private MiRcBean rc;

    public MiRcBean getRc() {
        return rc;
    }
}
