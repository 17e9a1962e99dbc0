package com.galraria.forum.event.my;

/**
 * 用户资料需要重新获取
 */
public class UserInfoRefreshEvent {}
