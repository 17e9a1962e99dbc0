package com.galraria.forum.event.common;

/**
 * 关闭收到它的页面(如分享完成后的选择群组页)
 */
public class CloseActivityEvent {
}
