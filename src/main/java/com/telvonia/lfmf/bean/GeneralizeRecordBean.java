/*
 * Promotion record reply; each entry has the promoted mobile, activity text, reward and status.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of promotion/getPromotionRecord; status 2 is a void record.
 */
public class GeneralizeRecordBean {
    private int success;
    private String msg;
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

    public static class DataBean {
        private String promotionUserMobile;
        private String promotionActivityContent;
        /**
         * Reward kept as a String, as the reply gives it.
         */
        private String promotionReward;
        /**
         * Compared as an int; 2 marks a void record.
         */
        private int status;

        public String getPromotionUserMobile() {
            return promotionUserMobile;
        }

        public String getPromotionActivityContent() {
            return promotionActivityContent;
        }

        public String getPromotionReward() {
            return promotionReward;
        }

        public int getStatus() {
            return status;
        }
    }
}
