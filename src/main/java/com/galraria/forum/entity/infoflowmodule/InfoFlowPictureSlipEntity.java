/*
 * Holds a titled horizontal strip of pictures, each a generic item plus an icon and a subscript
 * number.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 图片横滑
 */
public class InfoFlowPictureSlipEntity {
    public String title;
    public List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * subscript is the only field in this class with a setter, so it can be changed on an item
     * after loading.
     */
    public static class ItemsBean extends ItemEntity {
        public String icon;
        public int subscript;

        public String getIcon() {
            return icon;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }
    }
}
