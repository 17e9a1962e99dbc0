// Stand-in for the Easemob chat SDK's EMClientListener: client state events.
package com.hyphenate;

public interface EMClientListener {
    void onMigrate2x(boolean success);
}
