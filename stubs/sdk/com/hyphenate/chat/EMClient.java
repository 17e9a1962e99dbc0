// Stand-in for the Easemob chat SDK's EMClient: a small in-memory chat client; login with a non-empty user and password succeeds, and
// notifyDisconnected reports what the chat server would push (a login on another device, a removed account) to the connection listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final List<EMClientListener> clientListeners = new CopyOnWriteArrayList<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Calls back at once on the caller's thread; Easemob logs in asynchronously and calls back on
     * its own thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(EMError.USER_NOT_FOUND, "user not found");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.getAllConversations().clear();
        if (callback != null) callback.onSuccess();
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** What the chat server pushes when it ends this session (EMError.USER_LOGIN_ANOTHER_DEVICE, USER_REMOVED). */
    public void notifyDisconnected(int error) {
        currentUser = null;
        for (EMConnectionListener listener : connectionListeners) listener.onDisconnected(error);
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
