/*
 * Fetches the publish form fields of one category and, when the server answers ret 0, opens the
 * publish activity with the category id, name and field list as extras. On success the callback
 * gets the server's ret, and on a request error it gets -1.
 */
package com.galraria.forum.classify.api;

import android.content.Context;
import android.content.Intent;

import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.classify.activity.ClassifyPublishActivity;
import com.galraria.forum.classify.entity.RequestResultCallback;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 读取一个分类的发布表单,成功后打开发布页
 */
public class CategoryApi {

    public static void requestCategory(final Context context, int id, final String name, final RequestResultCallback callback) {
        new DataRequest2<BaseResultEntity<ArrayList<String>>>().getCategoryForm(id, new ResultCallback2<BaseResultEntity<ArrayList<String>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<String>> response) {
                // A non-zero ret only reaches the callback; no screen is opened.
                if (response.getRet() == 0) {
                    context.startActivity(new Intent(context, ClassifyPublishActivity.class)
                            .putExtra("category_id", id).putExtra("category_name", name).putStringArrayListExtra("fields", response.getData()));
                }
                // Runs after startActivity, so on success the callback comes once the publish page
                // launch has been requested.
                callback.result(response.getRet());
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // -1 marks a failed request, apart from any ret the server sends.
                callback.result(-1);
            }
        });
    }
}
