package com.galraria.forum.classify.activity;

import com.galraria.forum.activity.PlainDetailActivity;

/**
 * 发布分类信息:所选分类(category_name)的表单各项(fields)
 */
public class ClassifyPublishActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        show(getIntent().getStringExtra("category_name"), getIntent().getStringArrayListExtra("fields"));
    }
}
