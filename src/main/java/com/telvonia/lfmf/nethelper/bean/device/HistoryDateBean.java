/*
 * Holds a monitor photo, its date and photo id, plus two booleans, isShowDel and isDel, with a
 * toString of all five. Its only constructor takes all five values, so every instance starts fully
 * set. The booleans can be changed later through setShowDel and setDel and read back through
 * isShowDel and isDel.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class HistoryDateBean {
    /**
     * Stores the arguments exactly as given; none is checked for null.
     */
    public HistoryDateBean(String monitorPhoto, String monitorDate, String photoId, boolean isShowDel, boolean isDel) {
        this.monitorPhoto = monitorPhoto;
        this.monitorDate = monitorDate;
        this.photoId = photoId;
        this.isShowDel = isShowDel;
        this.isDel = isDel;
    }

    private String monitorPhoto;
    private String monitorDate;
    private String photoId;
    /**
     * isShowDel and isDel are independent: setting one never changes the other.
     */
    private boolean isShowDel;
    private boolean isDel;

    @Override
    public String toString() {
        return "HistoryDateBean{" +
                "monitorPhoto='" + monitorPhoto + '\'' +
                ", monitorDate='" + monitorDate + '\'' +
                ", photoId='" + photoId + '\'' +
                ", isShowDel=" + isShowDel +
                ", isDel=" + isDel +
                '}';
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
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

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
