/*
 * Holds a titled list of topic entries.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 话题推荐
 */
public class InfoFlowTopicRecommendEntity {
    public String title;
    public List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Each topic adds name and desc to the inherited fields, so it has both a title and a name.
     * Which of the two is shown is decided outside this class.
     */
    public static class ItemsBean extends ItemEntity {
        public String name;
        public String desc;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
