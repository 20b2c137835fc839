/*
 * Holds the release-notes reply: a success code, a message and a list of rows that each pair a
 * version number with its introduction text.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of version/getList (release notes).
 */
public class VersionIntroductBean {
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
        /**
         * Stored as a String, so comparing two of them as text orders "1.10" before "1.9".
         */
        private String versionNum;
        private String introduction;

        public String getVersionNum() {
            return versionNum;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
