package com.galraria.forum.entity.my;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 交友资料
 */
public class MakeFriendsEntity extends BaseResultEntity<MakeFriendsData> {
}
