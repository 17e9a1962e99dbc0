package com.galraria.forum.entity.wallet;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 购买会员卡:data 为订单号
 */
public class BuyVipCardEntity extends BaseResultEntity<Integer> {
}
