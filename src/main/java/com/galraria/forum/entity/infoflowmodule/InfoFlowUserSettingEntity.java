/*
 * Wraps the list of generic items shown as setting entries; the getter hands back the same list.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 个人中心设置项
 */
public class InfoFlowUserSettingEntity {
    public List<ItemEntity> items;

    public List<ItemEntity> getItems() {
        return items;
    }
}
