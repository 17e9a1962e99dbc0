// Stand-in for the samluys tab library's OnTabSelectListener: bottom tab events.
package com.samluys.tablib;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);

    void onTabUnselect(int position);

    void onPublishClick(int position);

    void onDefineClick(int position);

    boolean interceptTabSelect(int position);
}
