/*
 * Describes one authorization record: authorizer details (type, nickname, mobile, photo),
 * unlock-user details (mobile, nickname, photo), three permission ids, permType and status
 * integers, timing fields, and two separate ids mId and mid. Each of the eighteen fields has a
 * getter and setter, and toString lists them all in declaration order.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class ImpowerLogBean {
    private String mId;
    /**
     * permId, onePermId and repeatPermId are three distinct string fields with their own JSON
     * keys. Nothing here links them, so any one can be set while the others stay null.
     */
    private String permId;
    private String onePermId;
    /**
     * permType is an int while authorizerType is a String, so the first is compared as a number
     * and the second with equals.
     */
    private int permType;
    private String authorizerType;
    private String authorizerNickname;
    private String unlockUserMobile;
    private String unlockUserNickname;
    private String unlockUserPhoto;
    /**
     * A primitive int, so an absent status key leaves 0, which cannot be told apart from a 0 that
     * was sent.
     */
    private int status;
    private String authorizerMobile;
    private String authorizerPhoto;
    /**
     * createDate and permStopTime are longs and can be compared numerically. todayTime is a String
     * and needs parsing before any such comparison.
     */
    private long createDate;
    private String weekDay;
    private long permStopTime;
    /**
     * Filled from the key mid, separate from mId; getId returns mId and getMid returns this field.
     */
    private String mid;
    private String repeatPermId;
    private String todayTime;

    @Override
    public String toString() {
        // Null strings print as 'null' inside quotes, while the ints and longs print as plain
        // numbers.
        return "ImpowerLogBean{" +
                "mId='" + mId + '\'' +
                ", permId='" + permId + '\'' +
                ", onePermId='" + onePermId + '\'' +
                ", permType=" + permType +
                ", authorizerType='" + authorizerType + '\'' +
                ", authorizerNickname='" + authorizerNickname + '\'' +
                ", unlockUserMobile='" + unlockUserMobile + '\'' +
                ", unlockUserNickname='" + unlockUserNickname + '\'' +
                ", unlockUserPhoto='" + unlockUserPhoto + '\'' +
                ", status=" + status +
                ", authorizerMobile='" + authorizerMobile + '\'' +
                ", authorizerPhoto='" + authorizerPhoto + '\'' +
                ", createDate=" + createDate +
                ", weekDay='" + weekDay + '\'' +
                ", permStopTime=" + permStopTime +
                ", mid='" + mid + '\'' +
                ", repeatPermId='" + repeatPermId + '\'' +
                ", todayTime='" + todayTime + '\'' +
                '}';
    }

    /**
     * Returns mId, not mid; use getMid for the other field.
     */
    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getPermId() {
        return permId;
    }

    public void setPermId(String permId) {
        this.permId = permId;
    }

    public String getOnePermId() {
        return onePermId;
    }

    public void setOnePermId(String onePermId) {
        this.onePermId = onePermId;
    }

    public int getPermType() {
        return permType;
    }

    public void setPermType(int permType) {
        this.permType = permType;
    }

    public String getAuthorizerType() {
        return authorizerType;
    }

    public void setAuthorizerType(String authorizerType) {
        this.authorizerType = authorizerType;
    }

    public String getAuthorizerNickname() {
        return authorizerNickname;
    }

    public void setAuthorizerNickname(String authorizerNickname) {
        this.authorizerNickname = authorizerNickname;
    }

    public String getUnlockUserMobile() {
        return unlockUserMobile;
    }

    public void setUnlockUserMobile(String unlockUserMobile) {
        this.unlockUserMobile = unlockUserMobile;
    }

    public String getUnlockUserNickname() {
        return unlockUserNickname;
    }

    public void setUnlockUserNickname(String unlockUserNickname) {
        this.unlockUserNickname = unlockUserNickname;
    }

    public String getUnlockUserPhoto() {
        return unlockUserPhoto;
    }

    public void setUnlockUserPhoto(String unlockUserPhoto) {
        this.unlockUserPhoto = unlockUserPhoto;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAuthorizerMobile() {
        return authorizerMobile;
    }

    public void setAuthorizerMobile(String authorizerMobile) {
        this.authorizerMobile = authorizerMobile;
    }

    public String getAuthorizerPhoto() {
        return authorizerPhoto;
    }

    public void setAuthorizerPhoto(String authorizerPhoto) {
        this.authorizerPhoto = authorizerPhoto;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public long getPermStopTime() {
        return permStopTime;
    }

    public void setPermStopTime(long permStopTime) {
        this.permStopTime = permStopTime;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getRepeatPermId() {
        return repeatPermId;
    }

    public void setRepeatPermId(String repeatPermId) {
        this.repeatPermId = repeatPermId;
    }

    public String getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }
}
