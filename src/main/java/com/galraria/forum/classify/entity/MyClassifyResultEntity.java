package com.galraria.forum.classify.entity;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 对我的分类信息的操作(刷新、置顶、成交、下架、收藏)的结果
 */
public class MyClassifyResultEntity extends BaseResultEntity<Object> {
}
