// Stand-in for the Easemob chat SDK's EMConnectionListener: the chat connection's state.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
