/*
 * Holds a list of forum-section entries, each a generic item extended with a name field kept apart
 * from the inherited title.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 版块推荐(至少 3 项)
 */
public class InfoFlowSectionRecommendEntity {
    public List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean extends ItemEntity {
        public String name;

        public String getName() {
            return name;
        }
    }
}
