/*
 * Immutable result code and order id. A receiver checks that resultCode equals 9000 before
 * treating orderId as paid.
 */
package com.galraria.forum.event.pay;

/**
 * 订单已付款;resultCode 9000 为支付成功
 */
public class PaySuccessEvent {
    private final int resultCode;
    private final int orderId;

    public PaySuccessEvent(int resultCode, int orderId) {
        this.resultCode = resultCode;
        this.orderId = orderId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getOrderId() {
        return orderId;
    }
}
