package com.galraria.forum.entity.home;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 基础设置响应
 */
public class BaseSettingEntity extends BaseResultEntity<BaseSettingDataEntity> {
}
