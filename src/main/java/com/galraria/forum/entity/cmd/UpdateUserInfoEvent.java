package com.galraria.forum.entity.cmd;

/**
 * 用户资料已更新
 */
public class UpdateUserInfoEvent {}
