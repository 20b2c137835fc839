/* Stand-in for RongCloud's text message (see io.rong.imkit.RongIM): what its sender put in. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

    private String extra;

    /**
     * The text is dropped, unlike RongCloud's.
     */
    public static TextMessage obtain(String text) {
        return new TextMessage();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
