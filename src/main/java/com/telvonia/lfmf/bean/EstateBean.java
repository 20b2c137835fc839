/*
 * Estate list reply; each entry pairs an estateId with its display name.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of index/getEstateList.
 */
public class EstateBean {
    private int success;
    private String msg;
    /**
     * May be null when the reply lists no estates.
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
        private String estateId;
        private String estateName;

        public String getEstateId() {
            return estateId;
        }

        public String getEstateName() {
            return estateName;
        }
    }
}
