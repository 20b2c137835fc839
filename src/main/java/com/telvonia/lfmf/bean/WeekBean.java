package com.telvonia.lfmf.bean;

/**
 * A weekday choice of a periodic grant; code is the server's day number (1 = Sunday).
 */
public class WeekBean {
    private String name;
    private String cnName;
    /**
     * code is a String like "1"; joined with commas, the codes form RepeatPermInfoBean's weekDay
     * text, e.g. "1,2,7".
     */
    private String code;
    private boolean select;

    public WeekBean(String name, String cnName, String code, boolean select) {
        this.name = name;
        this.cnName = cnName;
        this.code = code;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
