package com.telvonia.lfmf.nethelper.bean.device;

/**
 * Reply data of open: status 0 no permission, 1 sent (poll commandId), 2 outside the granted time, 3 failed.
 */
public class OpenLockBean {
    private int status;
    /**
     * Used only with status 1, as the id to poll.
     */
    private String commandId;

    public int getStatus() {
        return status;
    }

    public String getCommandId() {
        return commandId;
    }
}
