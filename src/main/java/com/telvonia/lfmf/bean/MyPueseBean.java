/*
 * Holds the balance reply: a success code, a message and one DataBean whose only field, accLast,
 * is kept as a String rather than a number.
 */
package com.telvonia.lfmf.bean;

/**
 * Reply of balance/getBalance.
 */
public class MyPueseBean {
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
        private String accLast;

        public String getAccLast() {
            return accLast;
        }
    }
}
