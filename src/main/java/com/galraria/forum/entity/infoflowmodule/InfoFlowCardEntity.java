/*
 * Groups a list of generic items with one title and one jump target for the whole card. The
 * getters return the public fields unchanged, and unset ones read as null.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 卡片
 */
public class InfoFlowCardEntity {
    public String title;
    public String direct;
    public List<ItemEntity> items;

    public String getTitle() {
        return title;
    }

    public String getDirect() {
        return direct;
    }

    public List<ItemEntity> getItems() {
        return items;
    }
}
