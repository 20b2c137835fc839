package com.telvonia.lfmf.bean;

/**
 * One fault kind on the repair screen and whether it is ticked.
 */
public class DeviceRepairBean {
    private String name;
    private boolean select;

    public DeviceRepairBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The tick is mutable so it can be toggled in place.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
