// Stand-in for the Easemob chat SDK's EMChatManager: the conversation store in memory; a saved received message counts as unread, a sent one not.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    public void loadAllConversations() {
        // Conversations live only in memory here; there is no local chat database to load.
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation c : conversations.values()) n += c.getUnreadMsgCount();
        return n;
    }

    /**
     * Notifies the message listeners as an arriving message would; Easemob's saveMessage only
     * stores the message.
     */
    public void saveMessage(EMMessage message) {
        EMConversation conversation = conversations.get(message.getUserName());
        if (conversation == null) {
            conversations.put(message.getUserName(), conversation = new EMConversation());
        }
        conversation.add(message);
        for (EMMessageListener listener : messageListeners) listener.onMessageReceived(java.util.Collections.singletonList(message));
    }

    /** A sent message goes into the conversation with its receiver (a user or a group); it is not unread. */
    public void sendMessage(EMMessage message) {
        EMConversation conversation = conversations.get(message.getTo());
        if (conversation == null) {
            conversations.put(message.getTo(), conversation = new EMConversation());
        }
        conversation.addSent(message);
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }
}
