/*
 * One record of the today-monitor list: a remark, a photo, a date and a type, all kept as Strings
 * with no parsing or validation. It has getters, setters and a toString. NetDemoActivity receives
 * a list of these records and only logs it.
 */
package com.telvonia.lfmf.activity.test.entity;

import java.io.Serializable;

public class TodayMonitorBean implements Serializable {
    private String monitorRemark;
    private String monitorPhoto;
    private String monitorDate;
    private String monitorType;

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

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    @Override
    public String toString() {
        // Every value is quoted, so a null field prints as 'null' rather than being left out.
        return "TodayMonitorBean{" +
                "monitorRemark='" + monitorRemark + '\'' +
                ", monitorPhoto='" + monitorPhoto + '\'' +
                ", monitorDate='" + monitorDate + '\'' +
                ", monitorType='" + monitorType + '\'' +
                '}';
    }
}
