package com.telvonia.lfmf.bean;

/**
 * A remark tag of a grant and whether it is chosen.
 */
public class RemarkBean {
    private String name;
    /**
     * Only select can change; the tag name is fixed once the bean is built.
     */
    private boolean select;

    public RemarkBean(String name, boolean select) {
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
