/*
 * An immutable tab descriptor handed to the tab library through CustomTabEntity, and each override
 * returns a value fixed at construction. A tab can be flagged as the publish button, as a
 * custom-jump tab, or neither. Nothing here stops both flags from being true, so the library's own
 * checks decide which one wins.
 */
package com.galraria.forum.entity;

import com.samluys.tablib.CustomTabEntity;

/**
 * 底部标签:标题、图标,以及是否为发布或自定义跳转按钮
 */
public class TabEntity implements CustomTabEntity {

    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;
    private final int publishIcon;
    private final boolean publish;
    private final boolean define;

    /**
     * Shorthand that leaves define false. For example, new TabEntity(title, sel, unsel, pub, true)
     * makes a publish tab that is not a custom jump.
     */
    public TabEntity(String title, int selectedIcon, int unselectedIcon, int publishIcon, boolean publish) {
        this(title, selectedIcon, unselectedIcon, publishIcon, publish, false);
    }

    /**
     * All six values are stored exactly as given, and publishIcon is kept even when publish is
     * false.
     */
    public TabEntity(String title, int selectedIcon, int unselectedIcon, int publishIcon, boolean publish, boolean define) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.publishIcon = publishIcon;
        this.publish = publish;
        this.define = define;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }

    /**
     * Returned regardless of isPublish, so the library decides whether to use it.
     */
    @Override
    public int getPublishIcon() {
        return publishIcon;
    }

    @Override
    public boolean isPublish() {
        return publish;
    }

    @Override
    public boolean isDefine() {
        return define;
    }
}
