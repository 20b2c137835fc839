package com.telvonia.lfmf.bean;

/**
 * Count push payload: unread count and the text to notify.
 */
public class CountMessage {
    /**
     * An unset count reads 0.
     */
    private int count;
    private String message;

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }
}
