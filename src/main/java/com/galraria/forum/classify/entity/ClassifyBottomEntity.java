package com.galraria.forum.classify.entity;

import java.io.Serializable;

/**
 * 分类信息底部栏数据
 */
public class ClassifyBottomEntity implements Serializable {

    /**
     * 支付方式
     */
    public static class PaymentBean implements Serializable {
    }
}
