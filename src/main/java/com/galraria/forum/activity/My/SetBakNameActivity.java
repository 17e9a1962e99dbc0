/*
 * Shows an edit box prefilled with the remark passed in, with its views bound by ButterKnife from
 * the layout. onClick treats rl_cancel as close with no result. Any other click sends the trimmed
 * text through setBakName; on ret 0 it returns RESULT_OK with the text as bak_name and closes,
 * otherwise it toasts the server's text and stays open.
 */
package com.galraria.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;

import butterknife.ButterKnife;

/**
 * 设置备注名:给 uid 的用户起备注(bak_name 为现有的),保存后把新备注作为 bak_name 返回
 */
public class SetBakNameActivity extends BaseActivity {

    EditText et_bak_name;
    TextView tv_finish;
    TextView rl_cancel;
    Toolbar bak_name_toolbar;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_bak_name);
        // Must follow setContentView, because the fields are looked up in the inflated layout and
        // stay null before this.
        ButterKnife.bind(this);
        bak_name_toolbar.setContentInsetsAbsolute(0, 0);
        // A missing bak_name extra leaves the box empty.
        et_bak_name.setText(getIntent().getStringExtra("bak_name"));
    }

    /**
     * Every view id other than rl_cancel is treated as save.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.rl_cancel) {
            finish();
            return;
        }
        // Trimmed, and sent even when empty; whether that is accepted is left to the server.
        final String name = et_bak_name.getText().toString().trim();
        new ApiRequest<BaseResultEntity>().setBakName(getIntent().getStringExtra("uid"), name, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                if (response.getRet() != 0) {
                    Toast.makeText(mContext, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // PersonHomeActivity reacts only to the result code; the name in the extra is for
                // callers that want the value.
                setResult(RESULT_OK, new Intent().putExtra("bak_name", name));
                finish();
            }
        });
    }
}
