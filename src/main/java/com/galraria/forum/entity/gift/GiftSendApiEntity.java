/*
 * The send response. is_pay reports whether payment is complete. order_id is an int that reads 0
 * when absent, so it is meaningful only for the unpaid case.
 */
package com.galraria.forum.entity.gift;

import com.galraria.forum.entity.BaseResultEntity;

/**
 * 赠送结果:is_pay 1 已付(金币或免费),0 待付款的现金礼物订单
 */
public class GiftSendApiEntity extends BaseResultEntity<GiftSendApiEntity.SendData> {

    public static class SendData {
        public int is_pay;
        public int order_id;

        public int getIs_pay() {
            return is_pay;
        }

        public int getOrder_id() {
            return order_id;
        }
    }
}
