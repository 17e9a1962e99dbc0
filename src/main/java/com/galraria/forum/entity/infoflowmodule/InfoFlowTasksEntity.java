/*
 * Holds a titled list of generic items for a task card; both fields are public and are read
 * through plain getters.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 任务
 */
public class InfoFlowTasksEntity {
    public String title;
    public List<ItemEntity> items;

    public String getTitle() {
        return title;
    }

    public List<ItemEntity> getItems() {
        return items;
    }
}
