package com.galraria.forum.activity.Forum;

import com.galraria.forum.activity.PlainDetailActivity;
import com.galraria.forum.entity.forum.ThemeTypeEntity;
import com.miterix.dbhelper.model.TypesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖:显示所发往的版块(fname)及其主题分类(ftheme)
 */
public class ForumPublishActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        List<String> types = new ArrayList<>();
        ThemeTypeEntity theme = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
        if (theme != null && theme.getTypes() != null) {
            for (TypesBean type : theme.getTypes()) {
                types.add(type.getTypename());
            }
        }
        String fname = getIntent().getStringExtra("fname");
        show(fname == null ? "发帖" : fname, types);
    }
}
