package com.telvonia.lfmf.bean;

/**
 * A system message; sendArriveDate is in milliseconds, messageType 1 is a notice.
 */
public class MessageReadBean {
    /**
     * A long, since millisecond times exceed the int range.
     */
    private long sendArriveDate;
    private int messageType;
    private String messageContent;

    public long getSendArriveDate() {
        return sendArriveDate;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageContent() {
        return messageContent;
    }
}
