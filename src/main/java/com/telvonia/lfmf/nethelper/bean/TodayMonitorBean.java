/*
 * Carries a monitor entry's remark, photo and date, all kept as strings, with getters, setters and
 * a toString that prints each field. Because it is Serializable and every field is a String, the
 * whole object can go into an Intent or Bundle extra without extra work.
 */
package com.telvonia.lfmf.nethelper.bean;

import java.io.Serializable;

public class TodayMonitorBean implements Serializable {
    private String monitorRemark;
    private String monitorPhoto;
    private String monitorDate;

    public String getMonitorRemark() {
        return monitorRemark;
    }

    public void setMonitorRemark(String monitorRemark) {
        this.monitorRemark = monitorRemark;
    }

    public String getMonitorPhoto() {
        return monitorPhoto;
    }

    public void setMonitorPhoto(String monitorPhoto) {
        this.monitorPhoto = monitorPhoto;
    }

    public String getMonitorDate() {
        return monitorDate;
    }

    public void setMonitorDate(String monitorDate) {
        this.monitorDate = monitorDate;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside quotes, which looks the same as the literal string
        // "null".
        return "TodayMonitorBean{" +
                "monitorRemark='" + monitorRemark + '\'' +
                ", monitorPhoto='" + monitorPhoto + '\'' +
                ", monitorDate='" + monitorDate + '\'' +
                '}';
    }
}
