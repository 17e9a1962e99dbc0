/*
 * Wraps the list of generic items used as text entries and returns the stored list as it is.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 文字入口(至少 3 项)
 */
public class InfoFlowTxtEntranceEntity {
    public List<ItemEntity> items;

    public List<ItemEntity> getItems() {
        return items;
    }
}
