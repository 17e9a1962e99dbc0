/*
 * One category in search results with its hit total and a flag that tells whether it has
 * subcategories.
 */
package com.galraria.forum.classify.entity;

/**
 * 搜索结果里的一个分类与它的命中数
 */
public class SearchCategoriesEntity {
    public int id;
    public String name;
    public int total;
    public boolean hasChildren;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }
}
