/*
 * Runs the category list with its keyword filter, then overwrites the toolbar title with the
 * category name and hit count; example: a name with a total of 12 reads name(12).
 */
package com.galraria.forum.classify.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

/**
 * 搜索结果:分类 category_name 里含 kw 的信息,标题带命中数 search_total
 */
public class SearchResultListActivity extends ClassifyListActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run first so the toolbar exists and the list request has started.
        super.init(savedInstanceState);
        ((Toolbar) findViewById(com.galraria.forum.R.id.toolbar)).setTitle(getIntent().getStringExtra("category_name") + "(" + getIntent().getIntExtra("search_total", 0) + ")");
    }
}
