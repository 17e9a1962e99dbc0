package com.galraria.forum.entity;

/**
 * 只有结果码和提示的响应
 */
public class SimpleReplyEntity extends BaseResultEntity<Object> {
}
