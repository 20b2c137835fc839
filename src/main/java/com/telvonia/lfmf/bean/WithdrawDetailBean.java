/*
 * Holds the balance-detail reply: a success code, a message and a list of entries. Each entry has
 * a description, a timestamp string, a balance string, a numeric status and an amount string.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of balance/getBalanceDetail.
 */
public class WithdrawDetailBean {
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

    /**
     * balanceDate is "yyyy-MM-dd HH:mm:ss"; balanceStatus 1 is income.
     */
    public static class DataBean {
        private String balanceIntroduce;
        /**
         * Parse with SimpleDateFormat("yyyy-MM-dd HH:mm:ss"). For example, "2000-01-01 08:30:00"
         * gives 8:30 that morning.
         */
        private String balanceDate;
        private String accLast;
        /**
         * Compare it with 1 to tell income from other entries.
         */
        private int balanceStatus;
        /**
         * Kept as text, so it must be parsed before any arithmetic.
         */
        private String balanceMoney;

        public String getBalanceIntroduce() {
            return balanceIntroduce;
        }

        public String getBalanceDate() {
            return balanceDate;
        }

        public String getAccLast() {
            return accLast;
        }

        public int getBalanceStatus() {
            return balanceStatus;
        }

        public String getBalanceMoney() {
            return balanceMoney;
        }
    }
}
