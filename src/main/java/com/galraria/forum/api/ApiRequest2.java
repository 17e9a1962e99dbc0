/*
 * Wraps wallet, membership, order and red-packet endpoints as one-call methods. Each builds a GET
 * query or a JSON POST body through HttpUtils, which adds the login token and hands the result,
 * parsed as T, back to the callback on the main thread.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 钱包与交友会员:打赏余额明细、会员价格与购买、订单支付、红包
 */
public class ApiRequest2<T> {

    public void getBalanceList(int page, int type, ResultCallback2<T> callback) {
        // Both ints are always sent, because only null values are dropped from a query and a boxed
        // int is never null.
        HttpUtils.get("wallet/reward-balance", callback, "page", page, "type", type);
    }

    public void getVipPrice(ResultCallback2<T> callback) {
        HttpUtils.get("meet/vip-price", callback);
    }

    /** type:1 月卡,2 季卡,3 年卡;返回订单号 */
    public void buyVipCard(int type, int num, ResultCallback2<T> callback) {
        HttpUtils.post("meet/vip-buy", callback, "type", type, "num", num);
    }

    public void getOrder(int orderId, ResultCallback2<T> callback) {
        HttpUtils.get("pay/order", callback, "order_id", orderId);
    }

    public void payOrder(int orderId, ResultCallback2<T> callback) {
        HttpUtils.post("pay/pay", callback, "order_id", orderId);
    }

    public void openRedPacket(int userEnvelopeId, ResultCallback2<T> callback) {
        HttpUtils.post("user/red-packet/open", callback, "user_envelope_id", userEnvelopeId);
    }
}
