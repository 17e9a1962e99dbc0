/*
 * Holds a chosen payment bean together with a quantity and an amount. The constructor's num and
 * totalMoney become quantity and amount. The empty constructor leaves the bean null and both
 * counts 0.
 */
package com.galraria.forum.classify.model;

import com.galraria.forum.classify.entity.ClassifyBottomEntity;

/**
 * 支付选择model
 */
public class PaymentInfo {
    ClassifyBottomEntity.PaymentBean payment;
    int quantity;
    int amount;

    public PaymentInfo() {

    }

    public PaymentInfo(ClassifyBottomEntity.PaymentBean payment, int num, int totalMoney) {
        this.payment = payment;
        this.quantity = num;
        this.amount = totalMoney;

    }

    public ClassifyBottomEntity.PaymentBean getPayment() {
        return payment;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getAmount() {
        return amount;
    }
}
