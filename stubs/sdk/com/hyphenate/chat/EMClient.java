// Stand-in for the Easemob chat SDK's EMClient: there is no chat server here, so login fails plainly.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final List<EMClientListener> clientListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    public void login(String username, String password, EMCallBack callback) {
        // 300 is Easemob's SERVER_NOT_REACHABLE.
        callback.onError(300, "chat server not reachable");
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        if (callback != null) callback.onSuccess();
    }

    public void addClientListener(EMClientListener listener) {
        clientListeners.add(listener);
    }

    public void removeClientListener(EMClientListener listener) {
        clientListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
