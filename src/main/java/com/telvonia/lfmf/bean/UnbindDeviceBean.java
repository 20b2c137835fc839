package com.telvonia.lfmf.bean;

/**
 * Reply of untieDevice (the admin unbinds a device).
 */
public class UnbindDeviceBean {
    /**
     * Envelope only; read success to know whether the device was unbound.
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
