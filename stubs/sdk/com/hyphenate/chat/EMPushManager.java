// Stand-in for the Easemob chat SDK's EMPushManager: push settings kept in memory; they need a logged-in chat session.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMPushManager {
    private final List<String> noPushGroups = new ArrayList<>();

    public void getPushConfigsFromServer() throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) throw new HyphenateException("not logged in to the chat server");
    }

    public List<String> getNoPushGroups() {
        return noPushGroups;
    }

    public boolean updatePushNickname(String nickname) {
        return false;
    }
}
