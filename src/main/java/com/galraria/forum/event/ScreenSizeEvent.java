package com.galraria.forum.event;

/**
 * 屏幕尺寸变化
 */
public class ScreenSizeEvent {}
