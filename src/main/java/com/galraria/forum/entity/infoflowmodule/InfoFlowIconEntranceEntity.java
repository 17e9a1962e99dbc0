/*
 * Holds a grid of icon entries together with the layout numbers used to arrange them.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 图标入口:每页 row_num 行、每行 item_per_row 个
 */
public class InfoFlowIconEntranceEntity {
    /**
     * One page holds row_num × item_per_row entries, for example 2 rows × 5 = 10; if either value
     * is 0, the product is 0.
     */
    public int row_num;
    public int item_per_row;
    public List<ItemsBean> items;

    public int getRow_num() {
        return row_num;
    }

    public int getItem_per_row() {
        return item_per_row;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean extends ItemEntity {
        public int subscript;

        public int getSubscript() {
            return subscript;
        }
    }
}
