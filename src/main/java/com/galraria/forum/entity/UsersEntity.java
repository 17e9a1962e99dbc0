package com.galraria.forum.entity;

import com.miterix.dbhelper.model.UserDataEntity;

/**
 * 登录响应:用户资料
 */
public class UsersEntity extends BaseResultEntity<UserDataEntity> {
}
