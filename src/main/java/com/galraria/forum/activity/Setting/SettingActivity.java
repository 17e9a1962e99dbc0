/*
 * Shows a fixed two-row settings list with no request, opening profile editing for the first row
 * and privacy settings for the other.
 */
package com.galraria.forum.activity.Setting;

import android.content.Intent;
import android.widget.AdapterView;

import com.galraria.forum.activity.My.PersonDetailActivity;
import com.galraria.forum.activity.My.SetPrivateInfoActivity;
import com.galraria.forum.activity.PlainDetailActivity;

import java.util.Arrays;

/**
 * 设置(galraria://setting,用户中心顶栏的设置入口):编辑资料、隐私设置
 */
public class SettingActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        show("设置", Arrays.asList("编辑资料", "隐私设置"));
        // Any position other than 0 opens the privacy screen.
        listView.setOnItemClickListener((AdapterView<?> parent, android.view.View view, int position, long id) ->
                startActivity(new Intent(mContext, position == 0 ? PersonDetailActivity.class : SetPrivateInfoActivity.class)));
    }
}
