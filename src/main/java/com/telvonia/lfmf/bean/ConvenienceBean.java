/*
 * Convenience store list reply; each entry has a name and a mobile number.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of the convenience store list.
 */
public class ConvenienceBean {
    private int success;
    private String msg;
    /**
     * May be null when the reply has no stores.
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

    public static class DataBean {
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
