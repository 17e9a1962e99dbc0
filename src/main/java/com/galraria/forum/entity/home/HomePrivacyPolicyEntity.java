package com.galraria.forum.entity.home;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 隐私政策:数据为政策正文
 */
public class HomePrivacyPolicyEntity extends BaseResultEntity<String> {
}
