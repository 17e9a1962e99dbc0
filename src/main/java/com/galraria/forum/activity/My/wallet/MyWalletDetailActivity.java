/*
 * Hosts MyRewardBalanceFragment in the shared fragment host layout under a 余额明细 toolbar.
 */
package com.galraria.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.galraria.forum.R;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.fragment.my.MyRewardBalanceFragment;

/**
 * 钱包明细:打赏余额的收支
 */
public class MyWalletDetailActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_host);
        // isGoToMain defaults to false when the caller does not set it, and is handed to
        // initToolbar as its third argument.
        initToolbar((Toolbar) findViewById(R.id.toolbar), "余额明细", getIntent().getBooleanExtra("isGoToMain", false));
        loadRootFragment(R.id.fl_content, new MyRewardBalanceFragment());
    }
}
