/*
 * Immutable tag and type. A receiver compares getTag with its own tag, so only the matching
 * fragment reacts.
 */
package com.galraria.forum.event;

/**
 * 短视频列表发给所在 ShortVideoFragment(按 tag)的红点:type 1 显示关注页的红点
 */
public class ShortVideoRedPointEvent {

    private final String tag;
    private final int type;

    public ShortVideoRedPointEvent(String tag, int type) {
        this.tag = tag;
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
