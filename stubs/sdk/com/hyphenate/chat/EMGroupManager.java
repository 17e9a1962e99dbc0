// Stand-in for the Easemob chat SDK's EMGroupManager: no chat server, so no groups to load.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
        // Groups come only from the chat server, which is not here.
    }
}
