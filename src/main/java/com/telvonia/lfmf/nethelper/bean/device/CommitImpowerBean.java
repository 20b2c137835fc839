/*
 * Holds a single repeatPermId string with a getter and setter and no toString override.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class CommitImpowerBean {

    /**
     * repeatPermId : ff80808158c1c8e80158c1c98b090002
     */

    private String repeatPermId;

    public String getRepeatPermId() {
        return repeatPermId;
    }

    public void setRepeatPermId(String repeatPermId) {
        this.repeatPermId = repeatPermId;
    }
}
