/*
 * Floating entrance settings of a module. The type decides whether icon and direct or
 * entrance_list are used, as the class comment lists.
 */
package com.cyrofen.skinlibrary.bean.config;

import java.util.List;

/**
 * Floating entrance over a page: type 1 image, 2 menu of entrance_list, 3 single button.
 */
public class FloatEntrance {
    private int type;
    private String icon;
    private String tint;
    private String direct;
    /**
     * A colour string, kept unparsed.
     */
    private String aggregation_bg_color;
    private List<Entrance> entrance_list;

    public int getType() { return type; }

    public String getIcon() { return icon; }

    public String getTint() { return tint; }

    public String getDirect() { return direct; }

    public String getAggregation_bg_color() { return aggregation_bg_color; }

    public List<Entrance> getEntrance_list() { return entrance_list; }
}
