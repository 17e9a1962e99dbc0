package com.galraria.forum.event;

/**
 * 绑定的手机已更换
 */
public class PhoneChangedEvent {
}
