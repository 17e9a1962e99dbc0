package com.galraria.forum.event;

/**
 * 生日已修改
 */
public class BirthdayChangedEvent {
}
