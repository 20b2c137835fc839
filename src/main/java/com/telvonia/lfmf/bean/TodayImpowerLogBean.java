/*
 * Holds a paged list response: a numeric success flag, a code and message, a page descriptor, and
 * a list of records. Each record links an authorizer to an unlocking user and carries permission
 * ids, a type, a status and time values. The nested PageBean and DataBean mirror the response's
 * nesting and rely on implicit no-argument constructors and setters, so every field is null or
 * zero until filled. Unlike DeviceDetailBean, this class has no isSuccess helper and no toString,
 * so callers compare getSuccess themselves, and logging an instance prints only the default Object
 * text.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

public class TodayImpowerLogBean {

    /**
     * Raw success value with no helper; a caller that wants DeviceDetailBean's rule must test
     * getSuccess() == 1 itself, and an unset value reads 0.
     */
    private int success;
    private String code;
    private String msg;
    /**
     * Null until set, so callers must check it before reading any paging number.
     */
    private PageBean page;
    /**
     * Records for the current page; null until set, and returned as is by getData.
     */
    private List<DataBean> data;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Paging descriptor in which the four numbers are independent. totalPage is stored as given,
     * not derived from total and pageSize: total 45 with pageSize 20 does not produce 3 here, and
     * whatever value was set is returned.
     */
    public static class PageBean {

        /**
         * Page number as set; this class does not fix whether counting starts at 0 or 1.
         */
        private int page;
        private int pageSize;
        private int total;
        private int totalPage;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }
    }

    /**
     * One record; each field is independent and stored exactly as given, with no cross-checks.
     */
    public static class DataBean {

        /**
         * mId and mid are separate fields that differ only in case: getMId and setMId use mId,
         * while getMid and setMid use mid, so they can disagree.
         */
        private String mId;
        /**
         * permId, onePermId and repeatPermId are three separate id strings that this class neither
         * links nor validates.
         */
        private String permId;
        private String onePermId;
        /**
         * permType and status are plain ints with no range check, and either reads 0 when never
         * set.
         */
        private int permType;
        private String authorizerNickname;
        private String authorizerType;
        private String unlockUserMobile;
        private String unlockUserNickname;
        private String unlockUserPhoto;
        private int status;
        private String authorizerMobile;
        private String authorizerPhoto;
        /**
         * createDate and permStopTime are longs, so values beyond the int range fit without
         * overflow. weekDay and todayTime stay as plain text, and nothing here derives one from
         * the other.
         */
        private long createDate;
        private String weekDay;
        private long permStopTime;
        private String mid;
        private String repeatPermId;
        private String todayTime;

        public String getMId() {
            return mId;
        }

        public void setMId(String mId) {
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
}
