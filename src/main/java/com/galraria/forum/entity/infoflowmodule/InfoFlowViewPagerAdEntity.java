/*
 * Holds a carousel of generic items together with the int type that selects its image size.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 轮播广告:type 1 大图,2、3 小图
 */
public class InfoFlowViewPagerAdEntity {
    public int type;
    public List<ItemEntity> items;

    public int getType() {
        return type;
    }

    public List<ItemEntity> getItems() {
        return items;
    }
}
