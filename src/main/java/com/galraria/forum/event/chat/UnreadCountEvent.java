package com.galraria.forum.event.chat;

/**
 * 未读消息数变化
 */
public class UnreadCountEvent {}
