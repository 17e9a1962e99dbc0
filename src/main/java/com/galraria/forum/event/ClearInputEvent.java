package com.galraria.forum.event;

/**
 * 清空输入并刷新图形验证码
 */
public class ClearInputEvent {}
