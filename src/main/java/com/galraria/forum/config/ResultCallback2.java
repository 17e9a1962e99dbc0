/*
 * Every hook defaults to a no-op, so a subclass overrides only the ones it needs for its parsed
 * type T.
 */
package com.galraria.forum.config;

import com.squareup.okhttp.Request;

/**
 * 请求回调,在主线程执行;T 为响应体解析成的类型
 */
public abstract class ResultCallback2<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Request request, Exception e, int code) {
    }

    public void onSuccess(T response) {
    }
}
