/*
 * Reply with the promotion link, read as getData().getPromotionUrl().
 */
package com.telvonia.lfmf.bean;

/**
 * Reply of promotion/getPromotionCode; data.promotionUrl is the link to share.
 */
public class ContinueGeneralizeBean {
    private int success;
    private String msg;
    /**
     * May be null on a failed reply.
     */
    private DataBean data;

    public int getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String promotionUrl;

        public String getPromotionUrl() {
            return promotionUrl;
        }
    }
}
