/*
 * A serializable holder for a forum's topic types as a TypesBean list, which stays null when
 * absent.
 */
package com.galraria.forum.entity.forum;

import com.miterix.dbhelper.model.TypesBean;
import java.io.Serializable;
import java.util.List;

/**
 * 版块主题分类
 */
public class ThemeTypeEntity implements Serializable {
    public List<TypesBean> types;

    public List<TypesBean> getTypes() {
        return types;
    }
}
