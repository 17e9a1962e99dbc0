// Stand-in for the Easemob chat SDK's EMPushManager: push settings need a logged-in chat session, which never exists here.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMPushManager {
    private final List<String> noPushGroups = new ArrayList<>();

    public void getPushConfigsFromServer() throws HyphenateException {
        throw new HyphenateException("not logged in to the chat server");
    }

    public List<String> getNoPushGroups() {
        return noPushGroups;
    }

    public boolean updatePushNickname(String nickname) {
        return false;
    }
}
