/*
 * Main express companies reply: a flat list with the same fields as AllCompanyBean.ListBean but
 * not grouped by letter.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of express/getMainCompanyList.
 */
public class MainExpressBean {
    private int success;
    private String msg;
    /**
     * May be null when the reply lists no companies.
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
     * One company: code, logo and display name.
     */
    public static class DataBean {
        private String expressCompanyCode;
        private String expressCompanyLogo;
        private String expressCompanyName;

        public String getExpressCompanyCode() {
            return expressCompanyCode;
        }

        public String getExpressCompanyLogo() {
            return expressCompanyLogo;
        }

        public String getExpressCompanyName() {
            return expressCompanyName;
        }
    }
}
