package com.galraria.forum.event;

/**
 * 需要重新登录聊天服务
 */
public class EasemobLoginEvent {}
