package com.galraria.forum.classify.entity;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 搜索提示
 */
public class FuzzySearchEntity extends BaseResultEntity<List<String>> {
}
