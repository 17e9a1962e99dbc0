package com.galraria.forum.event;

/**
 * 点击了标签栏上的头像
 */
public class AvatarClickEvent {}
