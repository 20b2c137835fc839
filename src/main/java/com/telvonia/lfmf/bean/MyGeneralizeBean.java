/*
 * Holds the promotion reward reply: a success code, a message and one DataBean with three double
 * amounts. No field has a setter, so only whatever parses the reply fills them, and the getters
 * return them as read.
 */
package com.telvonia.lfmf.bean;

/**
 * Reply of promotion/getPromotionReward (amounts in yuan).
 */
public class MyGeneralizeBean {
    private int success;
    private String msg;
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
        /**
         * These are doubles, so sums or differences of them can pick up binary rounding; format
         * them before display.
         */
        private double useAmount;
        private double freezeAmount;
        private double allCashAmount;

        public double getUseAmount() {
            return useAmount;
        }

        public double getFreezeAmount() {
            return freezeAmount;
        }

        public double getAllCashAmount() {
            return allCashAmount;
        }
    }
}
