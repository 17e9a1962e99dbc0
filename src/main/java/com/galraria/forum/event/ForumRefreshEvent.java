package com.galraria.forum.event;

/**
 * 用户变化后刷新页面
 */
public class ForumRefreshEvent {}
