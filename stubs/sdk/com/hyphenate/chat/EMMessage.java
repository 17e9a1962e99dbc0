// Stand-in for the Easemob chat SDK's EMMessage: sender and receiver of a chat message; a text message made to send, its chat type and text.
package com.hyphenate.chat;

public class EMMessage {
    public enum ChatType { Chat, GroupChat }

    private String from, to;
    private ChatType chatType = ChatType.Chat;
    private EMTextMessageBody body;

    /** A text message from the logged-in chat user to username (a user, or a group with ChatType.GroupChat). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getUserName() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }
}
