/*
 * Exposes the new username and rename-card value through getters; neither field has a setter.
 */
package com.galraria.forum.event;

/**
 * 用户名已修改(改名卡)
 */
public class UsernameChangedEvent {
    private String username;
    private String renameCard;

    public String getUsername() {
        return username;
    }

    public String getRenameCard() {
        return renameCard;
    }
}
