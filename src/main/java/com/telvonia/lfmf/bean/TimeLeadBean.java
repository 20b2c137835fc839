package com.telvonia.lfmf.bean;

/**
 * A time range choice of a grant and whether it is chosen.
 */
public class TimeLeadBean {
    private String name;
    /**
     * Same shape as RemarkBean: only select changes after construction, and name stays as given.
     */
    private boolean select;

    public TimeLeadBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
