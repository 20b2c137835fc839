/* Stand-in for RongCloud IMLib's conversation model (see io.rong.imkit.RongIM). */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
