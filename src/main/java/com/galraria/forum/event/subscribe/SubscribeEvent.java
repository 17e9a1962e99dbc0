package com.galraria.forum.event.subscribe;

/**
 * 订阅状态改变
 */
public class SubscribeEvent {
}
