/*
 * Wraps one list of generic items, which its getter returns as the same list object.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 图片混排(至少 3 项)
 */
public class InfoFlowPictureMixEntity {
    public List<ItemEntity> items;

    public List<ItemEntity> getItems() {
        return items;
    }
}
