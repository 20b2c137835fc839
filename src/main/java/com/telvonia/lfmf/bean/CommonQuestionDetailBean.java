/*
 * Reply carrying one FAQ answer, read as getData().getAnswer().
 */
package com.telvonia.lfmf.bean;

/**
 * Reply of public/getAnswer.
 */
public class CommonQuestionDetailBean {
    private int success;
    private String msg;
    /**
     * May be null when the reply has no answer object.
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
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }
}
