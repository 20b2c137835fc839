/*
 * Wraps one openTime, kept as an unparsed string, with accessors and a toString such as
 * FamliyLockLogBean{openTime='x'}.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class FamliyLockLogBean {
    private String openTime;

    @Override
    public String toString() {
        return "FamliyLockLogBean{" +
                "openTime='" + openTime + '\'' +
                '}';
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
