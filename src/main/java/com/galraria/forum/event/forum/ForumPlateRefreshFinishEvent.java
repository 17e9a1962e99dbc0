package com.galraria.forum.event.forum;

/**
 * 版块子页面刷新完成
 */
public class ForumPlateRefreshFinishEvent {}
