/*
 * Describes one photo entry: an image reference, a date and an id, all strings, plus two boolean
 * flags, isShowDel and isDel. It can be built empty and filled through setters, or built whole
 * through the five-argument constructor.
 */
package com.telvonia.lfmf.bean;

public class PicBean {

    private String monitorPhoto;
    private String monitorDate;
    private String photoId;
    private boolean isShowDel;
    private boolean isDel;

    /**
     * Leaves the three strings null and both flags false.
     */
    public PicBean() {
    }

    public PicBean(String monitorPhoto, String monitorDate, String photoId, boolean isShowDel, boolean isDel) {
        this.monitorPhoto = monitorPhoto;
        this.monitorDate = monitorDate;
        this.photoId = photoId;
        this.isShowDel = isShowDel;
        this.isDel = isDel;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    /**
     * Boolean accessors follow the isX and setX pattern, so isDel is read by isDel() and written
     * by setDel(boolean), and isShowDel likewise by isShowDel() and setShowDel.
     */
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

    public boolean isShowDel() {
        return isShowDel;
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }
}
