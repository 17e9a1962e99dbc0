/*
 * Immutable pair of a post id and the full PaiReplyEntity, so receivers can insert the reply
 * without fetching it again.
 */
package com.galraria.forum.event.infoflow;

import com.galraria.forum.entity.pai.newpai.PaiReplyEntity;

/**
 * 动态 id 有了一条新回复 data
 */
public class ModuleUpdateEvent {
    private int id;
    private PaiReplyEntity data;

    public ModuleUpdateEvent(int id, PaiReplyEntity data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public PaiReplyEntity getData() {
        return data;
    }
}
