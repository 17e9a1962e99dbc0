/*
 * A generic envelope that concrete responses extend by fixing T, so a parser fills ret, text and a
 * typed data.
 */
package com.galraria.forum.entity;

/**
 * 接口响应:ret 为 0 表示成功,text 为提示,data 为数据
 */
public class BaseResultEntity<T> {
    public int ret;
    public String text;
    public T data;

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public T getData() {
        return data;
    }
}
