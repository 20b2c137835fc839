/*
 * Wraps one permId string with accessors. For permId "42", toString gives
 * AddImpowerBean{permId='42'}.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class AddImpowerBean {
    private String permId;

    @Override
    public String toString() {
        return "AddImpowerBean{" +
                "permId='" + permId + '\'' +
                '}';
    }

    public String getPermId() {
        return permId;
    }

    public void setPermId(String permId) {
        this.permId = permId;
    }
}
