package com.galraria.forum.config;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调,在主线程执行;T 为响应体解析成的类型
 */
public abstract class ResultCallback2<T> {

    public final Type type;

    public ResultCallback2() {
        Type t = getClass().getGenericSuperclass();
        t = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
        type = t instanceof Class || t instanceof ParameterizedType ? t : Object.class;
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Request request, Exception e, int code) {
    }

    public void onSuccess(T response) {
    }
}
