/*
 * Wraps one id in the field mId, exposed through getId and setId, with a toString such as
 * InitCameraBean{mId='5'}.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class InitCameraBean {
    private String mId;

    @Override
    public String toString() {
        return "InitCameraBean{" +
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
