package com.cyrofen.skinlibrary.bean.config;

import java.util.List;

/**
 * Right slot of the top bar: icons shown flat, and a list behind the take_up_icon popup.
 */
public class Right {
    /**
     * Both lists are null, not empty, when their key is absent.
     */
    private List<Entrance> flat_entrances;
    private List<Entrance> list_entrances;
    private String take_up_icon;

    public List<Entrance> getFlat_entrances() { return flat_entrances; }

    public void setFlat_entrances(List<Entrance> flat_entrances) { this.flat_entrances = flat_entrances; }

    public List<Entrance> getList_entrances() { return list_entrances; }

    public String getTake_up_icon() { return take_up_icon; }
}
