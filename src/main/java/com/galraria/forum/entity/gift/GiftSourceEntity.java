/*
 * A mutable gift context made of four ints set one by one, so any unset field stays 0. For
 * example, a gift with no forum leaves fid at 0.
 */
package com.galraria.forum.entity.gift;

/**
 * 礼物送给谁、因何而送:type 来源类型,targetId 来源内容,toUid 收礼人,fid 版块
 */
public class GiftSourceEntity {
    private int type;
    private int targetId;
    /**
     * toUid is kept apart from targetId, so a gift on some content still names its recipient
     * directly.
     */
    private int toUid;
    private int fid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
