/*
 * FAQ list reply; each entry pairs a problemId with the question text that is shown as a title.
 */
package com.telvonia.lfmf.bean;

import java.util.List;

/**
 * Reply of public/problemList (FAQ titles).
 */
public class CommonQuestionBean {
    private int success;
    private String msg;
    /**
     * May be null when the reply carries no questions.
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
        /**
         * Kept as a String, as the reply gives it.
         */
        private String problemId;
        private String problem;

        public String getProblemId() {
            return problemId;
        }

        public String getProblem() {
            return problem;
        }
    }
}
