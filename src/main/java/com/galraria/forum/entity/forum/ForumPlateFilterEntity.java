/*
 * A serializable sort option that pairs a numeric sortid with its display name. Both keep their
 * defaults when absent.
 */
package com.galraria.forum.entity.forum;

import java.io.Serializable;

/**
 * 版块排序选项
 */
public class ForumPlateFilterEntity implements Serializable {
    public int sortid;
    public String name;

    public int getSortid() {
        return sortid;
    }

    public String getName() {
        return name;
    }
}
