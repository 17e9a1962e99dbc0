/*
 * Bottom tab bar style and colours from layout_setting.tab. The colours stay strings until a
 * caller parses them.
 */
package com.cyrofen.skinlibrary.bean.config;

/**
 * Bottom tab bar: style 1 icon+text, 2 icon, 3 text; colours as "#rrggbb".
 */
public class Tab {
    private int style;
    private String color_bottom_bg;
    private String color_bottom_item_selected;
    private String color_bottom_item_unselected;

    public int getStyle() { return style; }

    public String getColor_bottom_bg() { return color_bottom_bg; }

    public String getColor_bottom_item_selected() { return color_bottom_item_selected; }

    public String getColor_bottom_item_unselected() { return color_bottom_item_unselected; }
}
