/*
 * Mutable event passed on EventBus; code tells subscribers what the event is and count carries the
 * number with it.
 */
package com.telvonia.lfmf.bean;

/**
 * EventBus event; code "messageCount" carries the unread count.
 */
public class DataSynEvent {
    private String code;
    private int count;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Prints both fields, for logs.
        return "DataSynEvent{" +
                "code='" + code + '\'' +
                ", count=" + count +
                '}';
    }
}
