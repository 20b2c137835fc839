/* Stand-in for Meizu push's notification (see MzPushMessageReceiver): what its sender put in. */
package com.meizu.cloud.pushsdk.handler;

/**
 * Only three fields are kept; the SDK's class also carries a title.
 */
public class MzPushMessage {

    private final String content;
    private final String selfDefineContentString;
    private final int notifyId;

    public MzPushMessage(String content, String selfDefineContentString, int notifyId) {
        this.content = content;
        this.selfDefineContentString = selfDefineContentString;
        this.notifyId = notifyId;
    }

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public int getNotifyId() {
        return notifyId;
    }
}
