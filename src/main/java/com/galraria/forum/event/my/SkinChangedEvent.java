package com.galraria.forum.event.my;

/**
 * 换肤
 */
public class SkinChangedEvent {}
