/*
 * Requests one tag by its tag_id extra through api with a Shown callback, then lists the tag's
 * posts under the tag name. A leading row opens the participant list for the same tag_id.
 */
package com.galraria.forum.activity.Pai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.activity.PlainDetailActivity;

import java.util.List;

/**
 * 标签:按 tag_id 显示标签名及其动态;首行"参与的人"打开参与者列表
 */
public class PaiTagActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        api.getPaiTag(getIntent().getStringExtra("tag_id"), new Shown());
    }

    @Override
    protected void onData(Object data) {
        JSONObject tag = (JSONObject) data;
        // rows returns an ArrayList, so the insert at index 0 below works and shifts every post
        // down by one row; only that first row reacts to a tap.
        List<String> rows = rows(tag.get("list"), "content");
        rows.add(0, "参与的人");
        show(tag.getString("name"), rows);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(mContext, PaiParticipateListActivity.class).putExtra("tag_id", getIntent().getStringExtra("tag_id")));
                }
            }
        });
    }
}
