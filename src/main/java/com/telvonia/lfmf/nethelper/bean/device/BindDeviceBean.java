/*
 * Wraps one id in the field mId, exposed as getId and setId. Gson maps by field name, so its JSON
 * key is mId.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class BindDeviceBean {
    private String mId;

    @Override
    public String toString() {
        return "BindDeviceBean{" +
                "mId='" + mId + '\'' +
                '}';
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }
}
