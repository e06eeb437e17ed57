// Stand-in for the RongCloud chat library: a conversation with one target.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;
    private final String conversationTitle;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public enum ConversationType {
        PRIVATE, APP_PUBLIC_SERVICE;

        /** The name used in conversation Uris, e.g. "private". */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
