/*
 * Lists the login accounts stored on this device and ticks the one whose uid matches the current
 * login. A tap logs in as that account through CacheCleaner.autoLogin and closes the screen once
 * it succeeds.
 */
package com.galraria.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.galraria.forum.R;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.util.CacheCleaner;
import com.miterix.dbhelper.model.UserLoginEntity;
import com.miterix.dbhelper.user.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理:本机登录过的账号,点一个切换登录
 */
public class ManagerAccountActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_account);
        initToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.manager_account));
        // accounts stays final so the click handler can map a list position straight back to the
        // entry that built that row.
        final List<UserLoginEntity> accounts = CacheCleaner.getLoginAccounts();
        List<String> names = new ArrayList<>();
        for (UserLoginEntity account : accounts) {
            // Two spaces and a check mark are appended for the current account; names keep the
            // order of accounts.
            names.add(account.getUserName() + (account.getUid() == LoginManager.getInstance().getUid() ? "  ✓" : ""));
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> CacheCleaner.autoLogin(this, accounts.get(position), new CacheCleaner.LoginCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            // On failure the screen stays open and shows nothing.
            @Override
            public void onFailure() {
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(ManagerAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
