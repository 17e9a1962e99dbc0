/*
 * Pairs a child-page position with a list of feed items that is created empty and is never null.
 * There is no setter, so senders fill the list through getFeedList().add.
 */
package com.galraria.forum.event.forum;

import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块首次加载的内容,交给某个子页面
 */
public class ForumPlateFeedEvent {

    private int position;
    private final List<ModuleItemEntity> feedList = new ArrayList<>();

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public List<ModuleItemEntity> getFeedList() {
        return feedList;
    }
}
