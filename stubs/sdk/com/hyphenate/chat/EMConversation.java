// Stand-in for the Easemob chat SDK's EMConversation: one chat's messages and unread count.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    void add(EMMessage message) {
        messages.add(message);
        unread++;
    }

    void addSent(EMMessage message) {
        messages.add(message);
    }

    public int getUnreadMsgCount() {
        return unread;
    }
}
