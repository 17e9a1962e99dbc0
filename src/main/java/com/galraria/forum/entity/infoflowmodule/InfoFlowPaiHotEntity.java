/*
 * Holds a hot-posts card: a title display flag, a title, a jump target and a list of generic
 * items, each returned as stored by its getter.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 热门动态
 */
public class InfoFlowPaiHotEntity {
    public int show_title;
    public String title;
    public String direct;
    public List<ItemEntity> items;

    public int getShow_title() {
        return show_title;
    }

    public String getTitle() {
        return title;
    }

    public String getDirect() {
        return direct;
    }

    public List<ItemEntity> getItems() {
        return items;
    }
}
