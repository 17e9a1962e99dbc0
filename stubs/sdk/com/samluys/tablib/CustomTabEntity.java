// Stand-in for the samluys tab library's CustomTabEntity: one bottom tab's title and icons; a publish or define tab is a button, not a page.
package com.samluys.tablib;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();

    // Icon the selected tab shows when tapping it again publishes (0: none).
    int getPublishIcon();

    boolean isPublish();

    boolean isDefine();
}
