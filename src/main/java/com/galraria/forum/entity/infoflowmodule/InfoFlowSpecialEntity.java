/*
 * Holds a titled block whose items are whole modules rather than plain items, so each entry
 * carries its own type and untyped data, as ModuleItemEntity does.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.List;

/**
 * 专题块:其中的模块
 */
public class InfoFlowSpecialEntity {
    public String title;
    public String direct;
    public List<ModuleItemEntity> items;

    public String getTitle() {
        return title;
    }

    public String getDirect() {
        return direct;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }
}
