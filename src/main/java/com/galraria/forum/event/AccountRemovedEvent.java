/*
 * Carries the removed account's uid, set after construction through setUid.
 */
package com.galraria.forum.event;

/**
 * 删除了保存的账号
 */
public class AccountRemovedEvent {

    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }
}
