/*
 * Immutable pair of ints, both fixed in the constructor: id picks the post and replyId picks the
 * reply to drop from it.
 */
package com.galraria.forum.event.infoflow;

/**
 * 动态 id 的一条回复 replyId 被删除
 */
public class ItemPartialUpdateEvent {
    private int id;
    private int replyId;

    public ItemPartialUpdateEvent(int id, int replyId) {
        this.id = id;
        this.replyId = replyId;
    }

    public int getId() {
        return id;
    }

    public int getReplyId() {
        return replyId;
    }
}
