/*
 * Every API call flows through here. get builds a query string and post a JSON body from
 * alternating key and value arguments; enqueue adds the Authorization header when a user is logged
 * in and sends on the shared client; fastjson then parses the reply into the callback's generic
 * type. deliver calls onSuccess or onError and then onAfter on the main thread, while onBefore
 * runs earlier on the caller's thread.
 */
package com.galraria.forum.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.config.api.ApiUrls;
import com.miterix.dbhelper.user.LoginManager;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局唯一的 OkHttpClient:发出接口请求,把响应按回调的泛型解析后交回主线程
 */
public class HttpUtils {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** GET 请求,参数依次为键、值,值为 null 的不发送 */
    public static Call get(String path, ResultCallback2 callback, Object... params) {
        HttpUrl.Builder url = HttpUrl.parse(ApiUrls.buildUrl(path)).newBuilder();
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                // Values become strings by concatenation, so 3 is sent as "3" and a float 31.23f
                // as "31.23".
                url.addQueryParameter("" + params[i], "" + params[i + 1]);
            }
        }
        return enqueue(new Request.Builder().url(url.build()), callback);
    }

    /** POST 请求,参数以 JSON 对象发送 */
    public static Call post(String path, ResultCallback2 callback, Object... params) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            // Unlike get, null values are put into the map as they are.
            body.put("" + params[i], params[i + 1]);
        }
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(body));
        return enqueue(new Request.Builder().url(ApiUrls.buildUrl(path)).post(json), callback);
    }

    private static Call enqueue(Request.Builder builder, final ResultCallback2 callback) {
        return enqueue(builder, callback, true);
    }

    private static Call enqueue(Request.Builder builder, final ResultCallback2 callback, boolean auth) {
        // getAsync passes auth false, so full external URLs never receive the login token.
        if (auth && LoginManager.getInstance().isLogin()) {
            builder.header("Authorization", "" + LoginManager.getInstance().getLoginToken());
        }
        final Request request = builder.build();
        callback.onBefore(request);
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request r, IOException e) {
                deliver(callback, request, null, e, 0);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read before the status check so that it is consumed on every
                    // path; a non-2xx status then goes to onError with its code.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    deliver(callback, request, JSON.parseObject(body, typeOf(callback)), null, response.code());
                } catch (Exception e) {
                    // Parse failures land here too, so a 200 reply with malformed JSON reports
                    // onError with code 200.
                    deliver(callback, request, null, e, response.code());
                }
            }
        });
        return call;
    }

    /** 回调的泛型参数,即响应解析成的类型 */
    private static Type typeOf(ResultCallback2 callback) {
        Type t = callback.getClass().getGenericSuperclass();
        // For an anonymous new ResultCallback2<List<String>>(){}, the superclass is parameterized
        // and List<String> is used. A type variable or a non-generic superclass falls back to
        // Object.class, which gives a plain fastjson value.
        t = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
        return t instanceof Class || t instanceof ParameterizedType ? t : Object.class;
    }

    /** 在主线程回调:成功或失败之后都调用 onAfter */
    static void deliver(final ResultCallback2 callback, final Request request, final Object result, final Exception e, final int code) {
        // A new main-looper Handler posts each result, so callbacks may touch views; onAfter
        // follows either outcome.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(request, e, code);
                }
                callback.onAfter();
            }
        });
    }

    /** GET 一个完整地址(如地图接口),响应同样按回调的泛型解析 */
    public static Call getAsync(String url, ResultCallback2 callback) {
        return enqueue(new Request.Builder().url(url), callback, false);
    }
}
