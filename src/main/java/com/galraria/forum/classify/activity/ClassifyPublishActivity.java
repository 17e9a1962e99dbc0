/*
 * Builds a publish form at runtime, with one EditText for each label in the fields extra, then
 * sends the filled values for category_id. Each input's hint is both its label and its key in the
 * submitted map. On a successful publish it opens MyClassifyActivity on tab 0 with the new_refresh
 * count from the response and closes itself. Server errors and network errors are toasted and
 * leave the form open.
 */
package com.galraria.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发布分类信息:所选分类(category_id、category_name)的表单各项(fields)各一个输入框,发布后打开我的分类信息的审核中
 */
public class ClassifyPublishActivity extends BaseActivity {

    /**
     * Same order as the fields extra; publish walks it in this order.
     */
    private final ArrayList<EditText> inputs = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_publish);
        setSlidrCanBack();
        initToolbar((Toolbar) findViewById(R.id.toolbar), getIntent().getStringExtra("category_name"));
        LinearLayout fields = findViewById(R.id.ll_fields);
        // The fields extra must be present, since a null list throws here.
        for (String field : getIntent().getStringArrayListExtra("fields")) {
            EditText input = new EditText(this);
            input.setHint(field);
            fields.addView(input);
            inputs.add(input);
        }
        findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void publish() {
        // LinkedHashMap keeps the form order in the request; inputs with equal hints collapse into
        // one key, with the later value winning.
        Map<String, String> values = new LinkedHashMap<>();
        for (EditText input : inputs) {
            // Stops at the first input that is blank after trimming, names it in the toast and
            // sends nothing; example: a field "phone" left as spaces shows 请填写phone.
            if (input.getText().toString().trim().isEmpty()) {
                Toast.makeText(mContext, "请填写" + input.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            values.put(input.getHint().toString(), input.getText().toString().trim());
        }
        // category_id defaults to 0 when the extra is missing.
        new DataRequest2<BaseResultEntity<JSONObject>>().publishInfo(getIntent().getIntExtra("category_id", 0), values, new ResultCallback2<BaseResultEntity<JSONObject>>() {
            @Override
            public void onSuccess(BaseResultEntity<JSONObject> response) {
                if (response.getRet() != 0) {
                    Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // 新信息待审核:打开审核中,首次发布时带上赠送的刷新次数
                startActivity(new Intent(mContext, MyClassifyActivity.class).putExtra("TAB_POSITION", 0)
                        .putExtra("new_refresh", response.getData().getIntValue("new_refresh")));
                finish();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // The inputs keep what was typed, so the user can tap publish again.
                Toast.makeText(mContext, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
