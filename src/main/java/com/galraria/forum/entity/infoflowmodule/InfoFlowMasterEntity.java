/*
 * Describes a recommended-experts card made of header fields and a list of generic items.
 */
package com.galraria.forum.entity.infoflowmodule;

import com.galraria.forum.entity.infoflowmodule.base.ItemEntity;
import java.util.List;

/**
 * 达人推荐
 */
public class InfoFlowMasterEntity {
    /**
     * show_title is an int flag while need_login is a boolean; when unset they read as 0 and
     * false.
     */
    public int show_title;
    public String title;
    public String direct;
    public boolean need_login;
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

    public boolean getNeed_login() {
        return need_login;
    }

    public List<ItemEntity> getItems() {
        return items;
    }
}
