package com.galraria.forum.event.module;

/**
 * 个人中心模块变化
 */
public class ModuleChangedEvent {}
