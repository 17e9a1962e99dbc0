package com.galraria.forum.classify.entity;

/**
 * 请求结束时回调,ret 为 0 表示成功
 */
public interface RequestResultCallback {
    /**
     * CategoryApi passes -1 when the request itself fails.
     */
    void result(int ret);
}
