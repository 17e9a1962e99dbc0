/*
 * Top-bar centre slot of a module, filled by fastjson from the skin config. The field names match
 * the JSON keys, so renaming a field stops it from being read.
 */
package com.cyrofen.skinlibrary.bean.config;

/**
 * Center slot of the top bar: center_option 1 none, 2 title, 3 icon, 4 search.
 */
public class Center {
    private int center_option;
    private String icon;
    private String title;
    /**
     * A colour string from the config, kept unparsed.
     */
    private String title_color;
    private String search_hint;

    public int getCenter_option() { return center_option; }

    public void setCenter_option(int center_option) { this.center_option = center_option; }

    public String getIcon() { return icon; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getTitle_color() { return title_color; }

    public void setTitle_color(String title_color) { this.title_color = title_color; }

    public String getSearch_hint() { return search_hint; }
}
