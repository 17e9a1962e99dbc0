package com.galraria.forum.entity;

/**
 * 数据为一段文本的响应
 */
public class BaseStringEntity extends BaseResultEntity<String> {
}
