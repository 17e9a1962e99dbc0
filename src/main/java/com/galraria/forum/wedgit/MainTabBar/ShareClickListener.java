/*
 * Callback fired when an entrance whose link requests the share dialog is tapped.
 */
package com.galraria.forum.wedgit.MainTabBar;

public interface ShareClickListener {
    void onShareClick();
}
