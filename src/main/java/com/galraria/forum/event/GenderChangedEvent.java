package com.galraria.forum.event;

/**
 * 性别已修改
 */
public class GenderChangedEvent {
}
