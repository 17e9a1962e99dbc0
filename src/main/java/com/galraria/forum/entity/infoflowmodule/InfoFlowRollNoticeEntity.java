/*
 * Wraps the list of generic items shown as rolling notices; an unset list reads as null.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 滚动公告
 */
public class InfoFlowRollNoticeEntity {
    public List<ItemEntity> items;

    public List<ItemEntity> getItems() {
        return items;
    }
}
