/*
 * Loads a user's home data by the uid extra and shows the nickname as the title above rows: an
 * optional remark, the level, then the content of each item under pais. A toolbar button opens
 * GiftDialog aimed at that uid. When the viewer is logged in, a menu item opens SetBakNameActivity
 * with request code 1, and a RESULT_OK coming back reloads the page so the new remark shows.
 */
package com.galraria.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.activity.PlainDetailActivity;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.entity.gift.GiftSourceEntity;
import com.galraria.forum.wedgit.dialog.gift.GiftDialog;
import com.miterix.dbhelper.user.LoginManager;

import java.util.List;

/**
 * 个人主页:按 uid 读取昵称、等级与其动态;登录后可给此人设备注名(SetBakNameActivity),备注显示在首行;工具栏上的"送礼物"打开送礼弹窗
 */
public class PersonHomeActivity extends PlainDetailActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        // The parent builds the toolbar and list first, so the toolbar lookup below finds it.
        super.init(savedInstanceState);
        Button gift = new Button(this);
        gift.setId(R.id.btn_gift);
        gift.setText("送礼物");
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftSourceEntity source = new GiftSourceEntity();
                // type 1: 送给个人主页的主人
                source.setType(1);
                // The uid extra must be numeric text; if it is missing or not a number, parseInt
                // throws and no dialog opens.
                source.setTargetId(Integer.parseInt(getIntent().getStringExtra("uid")));
                // The recipient is the same user as the target, because the gift goes to the page
                // owner.
                source.setToUid(source.getTargetId());
                new GiftDialog().show(getSupportFragmentManager(), source);
            }
        });
        ((Toolbar) findViewById(R.id.toolbar)).addView(gift);
    }

    @Override
    protected void onInitData() {
        api.getUserHome(getIntent().getStringExtra("uid"), new Shown());
    }

    @Override
    protected void onData(Object data) {
        final JSONObject user = (JSONObject) data;
        // The returned list is inserted into below, so it has to be modifiable.
        List<String> rows = rows(user.get("pais"), "content");
        // Both inserts go to index 0, so the one added last ends up first. For example, items [a,
        // b] become [level, a, b], then [备注:x, level, a, b].
        rows.add(0, user.getString("u_level_name"));
        if (!StringUtils.isEmpty(user.getString("bak_name"))) {
            rows.add(0, "备注:" + user.getString("bak_name"));
        }
        show(user.getString("nickname"), rows);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Cleared on every load, so a reload after setting a remark does not add a second menu
        // item.
        toolbar.getMenu().clear();
        if (LoginManager.getInstance().isLogin()) {
            toolbar.getMenu().add("设置备注").setOnMenuItemClickListener(item -> {
                // The current remark is passed along to prefill the edit box.
                startActivityForResult(new Intent(mContext, SetBakNameActivity.class).putExtra("uid", getIntent().getStringExtra("uid")).putExtra("bak_name", user.getString("bak_name")), 1);
                return true;
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any RESULT_OK reloads the whole page.
        if (resultCode == RESULT_OK) {
            onInitData();
        }
    }
}
