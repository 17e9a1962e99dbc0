/*
 * A serializable category node with an id, a name and a child list of the same type, so a category
 * tree can be put whole into an Intent or Bundle.
 */
package com.galraria.forum.classify.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类:id、名称与子分类
 */
public class CategoryDetailEntity implements Serializable {
    public String id;
    public String name;
    public ArrayList<CategoryDetailEntity> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CategoryDetailEntity> getChildren() {
        return children;
    }
}
