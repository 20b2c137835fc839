/* Stand-in for RongCloud IMLib's message (see io.rong.imkit.RongIM): what its sender put in. */
package io.rong.imlib.model;

public class Message {

    private final Conversation.ConversationType conversationType;
    private final MessageContent content;

    private Message(Conversation.ConversationType conversationType, MessageContent content) {
        this.conversationType = conversationType;
        this.content = content;
    }

    /**
     * targetId is dropped here; RongCloud's Message keeps it for getTargetId.
     */
    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        return new Message(type, content);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }
}
