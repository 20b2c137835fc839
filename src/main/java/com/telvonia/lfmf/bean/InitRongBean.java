/*
 * Reply telling which Rong version to use, read as getData().getRongVersion().
 */
package com.telvonia.lfmf.bean;

/**
 * Reply of getRongVersion; data.rongVersion is 0 or 1.
 */
public class InitRongBean {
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
         * Plain int, 0 or 1.
         */
        private int rongVersion;

        public int getRongVersion() {
            return rongVersion;
        }
    }
}
