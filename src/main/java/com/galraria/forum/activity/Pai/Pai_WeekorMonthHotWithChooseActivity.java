/*
 * Hosts the hot-post grid fragment in fl_container, passing it the range from the type extra and
 * the ACTIVITY mode.
 */
package com.galraria.forum.activity.Pai;

import android.os.Bundle;

import com.galraria.forum.R;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.fragment.Pai_WeekorMonthHotWithChooseFragment;
import com.galraria.forum.util.StaticUtil;

/**
 * 热门动态:type 0 今日,1 本周,2 本月;页面即热门网格,标题可切换范围
 */
public class Pai_WeekorMonthHotWithChooseActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_hot);
        // A missing type extra falls back to 0, the today range.
        loadRootFragment(R.id.fl_container, Pai_WeekorMonthHotWithChooseFragment.newInstance(getIntent().getIntExtra("type", 0),
                StaticUtil.Pai_WeekorMonthHotWithChooseFragment.TYPE.ACTIVITY));
    }
}
