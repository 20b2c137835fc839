/*
 * Reply holding borrow records; each entry carries the borrower's photo, nickname, creation time
 * and status.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of share/borrowList.
 */
public class BorrowRecordBean {
    private int success;
    private String msg;
    /**
     * May be null when the reply has no records.
     */
    private List<DataBean> data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * createDate is in milliseconds.
     */
    public static class DataBean {
        private String borrowUserPhoto;
        private String borrowUserNickname;
        /**
         * Held as a long because millisecond times are beyond the int range.
         */
        private long createDate;
        /**
         * Plain int code copied from the reply; no mapping to labels is kept here.
         */
        private int status;

        public String getBorrowUserPhoto() {
            return borrowUserPhoto;
        }

        public String getBorrowUserNickname() {
            return borrowUserNickname;
        }

        public long getCreateDate() {
            return createDate;
        }

        public int getStatus() {
            return status;
        }
    }
}
