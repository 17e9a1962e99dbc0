// Stand-in for the Easemob chat SDK's EMMessage: sender and receiver of a chat message.
package com.hyphenate.chat;

public class EMMessage {
    private String from, to;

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
