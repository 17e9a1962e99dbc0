/*
 * Describes a sliding row of goods. A card header with title, jump target and login flag sits over
 * a list of ItemsBean, and each ItemsBean is a generic item plus a price and a tag.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 商品横滑
 */
public class InfoFlowGoodsEntity {
    public int show_title;
    public String title;
    public String direct;
    public boolean need_login;
    public List<ItemsBean> items;

    public int getShow_title() {
        return show_title;
    }

    public String getTitle() {
        return title;
    }

    public String getDirect() {
        return direct;
    }

    public boolean getNeed_login() {
        return need_login;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Inheriting ItemEntity gives every goods item its own id, image, direct and need_login, in
     * addition to the card-level need_login. price stays a String, so no number parsing happens
     * here.
     */
    public static class ItemsBean extends ItemEntity {
        public String price;
        public String tag_text;
        public String tag_color;

        public String getPrice() {
            return price;
        }

        public String getTag_text() {
            return tag_text;
        }

        public String getTag_color() {
            return tag_color;
        }
    }
}
