/*
 * Holds one page of one-time grants: a success code, a message, the rows in data and the paging
 * state in page. RepeatImpowerListBean extends this class and inherits every field and DataBean
 * unchanged, so any change here alters both replies.
 */
package com.telvonia.lfmf.bean;

import com.telvonia.lfmf.nethelper.bean.CommonPage;
import java.util.List;

/**
 * Reply of perm/getOnePermList with paging.
 */
public class OnceImpowerListBean {
    private int success;
    private String msg;
    /**
     * Has no initializer, so it stays null when the reply carries no data field; check it before
     * iterating.
     */
    private List<DataBean> data;
    private CommonPage page;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public CommonPage getPage() {
        return page;
    }

    /**
     * createDate is in seconds here, in milliseconds in RepeatImpowerListBean.
     */
    public static class DataBean {
        private String unlockUserPhoto;
        private String todayTime;
        private String unlockUserNickname;
        private String unlockUserMobile;
        /**
         * For this reply, multiply by 1000 before building a java.util.Date. For example, 60
         * becomes 60000 ms. The same field arrives in milliseconds through RepeatImpowerListBean.
         */
        private long createDate;
        private int status;

        public String getUnlockUserPhoto() {
            return unlockUserPhoto;
        }

        public String getTodayTime() {
            return todayTime;
        }

        public String getUnlockUserNickname() {
            return unlockUserNickname;
        }

        public String getUnlockUserMobile() {
            return unlockUserMobile;
        }

        public long getCreateDate() {
            return createDate;
        }

        public int getStatus() {
            return status;
        }
    }
}
