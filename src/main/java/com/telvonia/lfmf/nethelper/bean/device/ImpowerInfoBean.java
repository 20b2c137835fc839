/*
 * Describes one repeating authorization: repeatPermId, two separate ids mId and mid, the unlock
 * user's mobile and photo, a repeatType integer, a weekDay string, a remark, and createDate and
 * modifyDate as long values. Each field has a getter and setter, and toString lists all ten fields
 * in declaration order.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class ImpowerInfoBean {

    private String repeatPermId;
    /**
     * Exposed as getId and setId. The separate field mid is filled from a different JSON key and
     * has its own getMid and setMid.
     */
    private String mId;
    private String unlockUserMobile;
    private int repeatType;
    /**
     * A single string that this class neither splits nor checks, so whatever format arrives passes
     * through unchanged.
     */
    private String weekDay;
    private String remark;
    /**
     * createDate and modifyDate are longs. A value Gson cannot read as a long makes parsing throw,
     * which NetPostHelper would report as fail code 1; an absent key leaves 0.
     */
    private long createDate;
    private long modifyDate;
    private String unlockUserPhoto;
    private String mid;

    @Override
    public String toString() {
        // Null strings print as 'null' inside quotes, and the two longs print as plain numbers.
        return "ImpowerInfoBean{" +
                "repeatPermId='" + repeatPermId + '\'' +
                ", mId='" + mId + '\'' +
                ", unlockUserMobile='" + unlockUserMobile + '\'' +
                ", repeatType=" + repeatType +
                ", weekDay='" + weekDay + '\'' +
                ", remark='" + remark + '\'' +
                ", createDate=" + createDate +
                ", modifyDate=" + modifyDate +
                ", unlockUserPhoto='" + unlockUserPhoto + '\'' +
                ", mid='" + mid + '\'' +
                '}';
    }

    public String getRepeatPermId() {
        return repeatPermId;
    }

    public void setRepeatPermId(String repeatPermId) {
        this.repeatPermId = repeatPermId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getUnlockUserMobile() {
        return unlockUserMobile;
    }

    public void setUnlockUserMobile(String unlockUserMobile) {
        this.unlockUserMobile = unlockUserMobile;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getUnlockUserPhoto() {
        return unlockUserPhoto;
    }

    public void setUnlockUserPhoto(String unlockUserPhoto) {
        this.unlockUserPhoto = unlockUserPhoto;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
