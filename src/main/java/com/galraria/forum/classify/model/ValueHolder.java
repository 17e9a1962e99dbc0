/*
 * Wraps one int set at construction and read through getValue.
 */
package com.galraria.forum.classify.model;

/**
 * 对象值持有者
 */
public class ValueHolder {
    private int value ;

    public ValueHolder(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
