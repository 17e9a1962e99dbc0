/*
 * Search response with the overall hit total and a per-category breakdown as a list of
 * SearchCategoriesEntity.
 */
package com.galraria.forum.classify.entity;

import com.galraria.forum.entity.BaseResultEntity;

import java.util.List;

/**
 * 搜索命中:总数与各分类的命中数
 */
public class SearchResultEntity extends BaseResultEntity<SearchResultEntity.DataEntity> {
    public static class DataEntity {
        public int total;
        public List<SearchCategoriesEntity> categories;

        public int getTotal() {
            return total;
        }

        public List<SearchCategoriesEntity> getCategories() {
            return categories;
        }
    }
}
