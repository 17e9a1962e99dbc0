package com.galraria.forum.activity.Forum;

import android.os.Bundle;

import com.galraria.forum.R;
import com.galraria.forum.base.BaseActivity;

/**
 * 搜索页:顶部栏搜索框打开,输入关键词
 */
public class ForumSearchActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_search);
        setSlidrCanBack();
    }
}
